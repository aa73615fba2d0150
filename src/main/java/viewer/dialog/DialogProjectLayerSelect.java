/*
 * Shows a modal dialog that lists a project's stored layers with their kind, data count and
 * coordinate count, and loads the layers the user ticks into the shared layer buffer. The
 * constructor lays out the dialog through myInit, which calls drawLayerIchiran to find the bottom
 * of the list, so the buttons and the dialog height follow the number of rows. Ticking a checkbox
 * re-evaluates whether the read button is enabled. The read action counts the ticked layers,
 * checks them against the layer limit and passes their names to loadLayer, which deserializes each
 * one, adjusts it and registers it. result stays CANCEL unless loadLayer returns true.
 */
package viewer.dialog;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnGraphParameter;
import viewer.egn.EgnLabelParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * プロジェクトのレイヤ選択ダイアログクラス
 *
 */
public class DialogProjectLayerSelect extends JDialog implements ActionListener{

	public static final int  EXEC = 0;
	public static final int  CANCEL = 1;
	
	/**
	 * Starts as CANCEL, so closing the window or a load that does not succeed reports cancel to
	 * the caller of getResult.
	 */
	private int result = CANCEL;

	private String  fontKind = "";
	private int		fontType = Font.PLAIN;
	private int     fontSize = 12;
	/**
	 * The family name is empty, and this is the font every component in this dialog uses.
	 */
	private Font  font01    = new Font(fontKind, fontType, fontSize);
	private Font  font02    = new Font(fontKind, fontType, 14);

	/**
	 * Created disabled in myInit; actionPerformed enables it whenever at least one checkbox is
	 * selected.
	 */
	private JButton readLayerBtn = null;	
	/**
	 * Set in myInit and later used by loadLayer as the project folder name.
	 */
	private String projectName = "";
	/**
	 * Holds one checkbox per layer name, in the order loadProjectLayerName returns them; the
	 * checkbox text is the layer name that loadLayer matches against. Stays null when no names
	 * load.
	 */
	private JCheckBox[] layerChk = null;
	
	/** 
	 * コンストラクタ
	 * @param parent
	 * @param title
	 * @param projectName
	 * @param createDate
	 * @param update
	 * @param biko
	 */
	public DialogProjectLayerSelect(JFrame parent, 
					String title,  
					String projectName, 
					String createDate, 
					String update, 
					String biko) {
		
		// The dialog is modal, so the setVisible(true) at the end of the constructor blocks the
		// caller until closing disposes the dialog.
		super(parent, title + " (DialogProjectLayerSelect)", true);
		
		// With a null layout every component is placed by absolute setBounds coordinates.
		getContentPane().setLayout(null);
		setResizable(false);
		addWindowListener(new WinAdapter());
		
		// myInit returns the content height, so the dialog grows with the number of layer rows.
		int contentHeight = myInit(projectName, createDate, update, biko);
		
		setSize(540, contentHeight + 10);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setVisible(true);
	}
	
	/** 
	 * 初期化処理
	 */
	private int myInit(String projectName, String createDate, String update, String biko) {

		getContentPane().setLayout(null);
		
		setProjectName(projectName);
		
		JLabel lbl1 = new JLabel("\u30d7\u30ed\u30b8\u30a7\u30af\u30c8\u540d");
		lbl1.setBounds(10, 10, 90, 20);
		lbl1.setFont(font01);
		lbl1.setOpaque(true);
		getContentPane().add(lbl1);
		
		JLabel plbl = new JLabel(projectName);
		plbl.setBounds(120, 10, 200, 20);
		plbl.setFont(font01);
		plbl.setOpaque(true);
		getContentPane().add(plbl);
		
		JLabel lbl2 = new JLabel("\u4f5c\u6210\u65e5");
		lbl2.setBounds(10, 30, 90, 20);
		lbl2.setFont(font01);
		lbl2.setOpaque(true);
		getContentPane().add(lbl2);
		
		JLabel cLbl = new JLabel(createDate);
		cLbl.setBounds(120, 30, 200, 20);
		cLbl.setFont(font01);
		getContentPane().add(cLbl);
		
		JLabel lbl3 = new JLabel("\u66f4\u65b0\u65e5");
		lbl3.setBounds(10, 50, 90, 20);
		lbl3.setFont(font01);
		lbl3.setOpaque(true);
		getContentPane().add(lbl3);
		
		JLabel uLbl = new JLabel(update);
		uLbl.setBounds(120, 50, 200, 20);
		uLbl.setFont(font01);
		uLbl.setOpaque(true);
		getContentPane().add(uLbl);
		
		JLabel lbl4 = new JLabel("\u5099\u8003");
		lbl4.setBounds(10, 70, 90, 20);
		lbl4.setFont(font01);
		lbl4.setOpaque(true);
		getContentPane().add(lbl4);
		
		JLabel bLbl = new JLabel(biko);
		bLbl.setBounds(120, 70, 200, 20);
		bLbl.setFont(font01);
		bLbl.setOpaque(true);
		getContentPane().add(bLbl);
		
		// The list starts at y 90, just below the four information rows, and the y value it
		// returns positions the buttons.
		int listBottomY = drawLayerIchiran(90, projectName);
		
		// Disabled until a layer is ticked, so a read with nothing selected cannot be started from
		// this button.
		readLayerBtn = new JButton("\u30ec\u30a4\u30e4\u306e\u8aad\u8fbc");
		readLayerBtn.setBounds(140, listBottomY+45, 115, 30);
		readLayerBtn.setActionCommand("LAYER_READ_END");
		readLayerBtn.setFont(font01);
		readLayerBtn.setEnabled(false);
		readLayerBtn.addActionListener(this);
		getContentPane().add(readLayerBtn);
		
		JButton cancelBtn = new JButton("\u9589\u3058\u308b");
		cancelBtn.setBounds(265, listBottomY+45, 115, 30);
		cancelBtn.setActionCommand("CLOSE");
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(this);
		getContentPane().add(cancelBtn);

		// The height is the list bottom plus 120. With 3 layers, drawLayerIchiran returns
		// 90+40+60+10=200, the buttons span y 245 to 275, and the dialog is 330 high. With no
		// layers it returns 90, which gives a height of 210.
		return listBottomY + 40 + 30 + 50 + 0;
	}
	
	
	/** 
	 * レイヤ一覧を表示する
	 */
	private int drawLayerIchiran(int baseY, String project) {
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		
		// The number of names fixes the row count. The kind, data-count and coordinate-count
		// arrays are read separately and indexed by the same i.
		String[] layerNames = util.loadProjectLayerName(project);
		// With null or empty names nothing is added and layerChk stays null. Returning baseY
		// places the buttons right under the information rows.
		if(layerNames == null) {
			System.out.println("DialogProjectReadLayer: drawLayerIchiran() layerNames == null");
			return baseY;
		}
		
		if(layerNames.length == 0) {
			System.out.println("DialogProjectReadLayer: drawLayerIchiran() layerNames.length == 0");
			return baseY;
		}
		
		JLabel msgLbl = new JLabel("\u203b\u30d7\u30ed\u30b8\u30a7\u30af\u30c8\u304b\u3089\u62bd\u51fa\u3059\u308b\u30ec\u30a4\u30e4\u306b\u30c1\u30a7\u30c3\u30af\u3092\u5165\u308c\u3066\u4e0b\u3055\u3044\u3002");
		// The instruction line sits at baseY+10 and the column headers at baseY+60. Each header's
		// x position matches the column of its row values below.
		msgLbl.setBounds(10, baseY + 10, 400, 20);
		msgLbl.setFont(font01);
		msgLbl.setOpaque(true);
		getContentPane().add(msgLbl);
		
		JLabel nameLbl = new JLabel("\u3010\u30ec\u30a4\u30e4\u540d\u3011");
		nameLbl.setBounds(10, baseY +60, 100, 20);
		nameLbl.setFont(font01);
		nameLbl.setOpaque(true);
		getContentPane().add(nameLbl);

		JLabel kindLbl = new JLabel("\u3010\u30ec\u30a4\u30e4\u7a2e\u5225\u3011");
		kindLbl.setBounds(240, baseY +60, 100, 20);
		kindLbl.setFont(font01);
		kindLbl.setOpaque(true);
		getContentPane().add(kindLbl);

		JLabel dataNumLbl = new JLabel("\u3010\u30c7\u30fc\u30bf\u500b\u6570\u3011");
		dataNumLbl.setBounds(340, baseY +60, 100, 20);
		dataNumLbl.setFont(font01);
		dataNumLbl.setOpaque(true);
		getContentPane().add(dataNumLbl);
		
		JLabel zahyouNumLbl = new JLabel("\u3010\u5ea7\u6a19\u70b9\u6570\u3011");
		zahyouNumLbl.setBounds(440, baseY +60, 100, 20);
		zahyouNumLbl.setFont(font01);
		zahyouNumLbl.setOpaque(true);
		getContentPane().add(zahyouNumLbl);
		
		String[] layerKindStr = util.loadProjectLayerKind(project);
		String[] dataNumStr = util.loadProjectLayerDataNum(project);
		String[] zahyoNumStr = util.loadProjectLayerZahyoNum(project);
		
		String[] layerKindStrJpn = null;
		// Kinds that parse as integers are turned into display text by
		// convertLayerKind2LayerKindStr; kinds that do not parse are shown as stored.
		if(layerKindStr != null) {
			layerKindStrJpn = new String[layerKindStr.length];
			for(int i=0; i<layerKindStr.length; i++) {
				
				if(!utilutil.checkInteger(layerKindStr[i])) {
					layerKindStrJpn[i] = layerKindStr[i];
				}
				else {
					layerKindStrJpn[i] = util.convertLayerKind2LayerKindStr(utilutil.parseInt(layerKindStr[i]));
				}
			}
		}
		
		layerChk = new JCheckBox[layerNames.length];
		JLabel[] kind = new JLabel[layerNames.length];
		JLabel[] dataNum = new JLabel[layerNames.length];
		JLabel[] zahyoNum = new JLabel[layerNames.length];

		for(int i=0; i<layerNames.length; i++) {
			layerChk[i] = new JCheckBox(layerNames[i]);
			// Row i is at y baseY+85+20i. With baseY 90 the first row is at y 175 and the third at
			// y 215.
			layerChk[i].setBounds(10, baseY + 70 + 15 + i * 20, 220, 20);
			layerChk[i].setFont(font01);
			layerChk[i].setOpaque(true);
			
			// 初期はdisable
			layerChk[i].setEnabled(false);
			
			getContentPane().add(layerChk[i]);
			
			kind[i] = new JLabel(layerKindStrJpn[i], JLabel.CENTER);
			kind[i].setBounds(257, baseY + 70 + 15 + i * 20, 50, 20);
			kind[i].setFont(font01);
			kind[i].setOpaque(true);
			kind[i].setEnabled(true);
			getContentPane().add(kind[i]);
			
			dataNum[i] = new JLabel(dataNumStr[i], JLabel.RIGHT);
			dataNum[i].setBounds(330, baseY + 70 + 15 + i * 20, 70, 20);
			dataNum[i].setFont(font01);
			dataNum[i].setOpaque(true);
			dataNum[i].setEnabled(true);
			getContentPane().add(dataNum[i]);
			
			zahyoNum[i] = new JLabel(zahyoNumStr[i], JLabel.RIGHT);
			zahyoNum[i].setBounds(427, baseY + 70 + 15 + i * 20, 70, 20);
			zahyoNum[i].setFont(font01);
			zahyoNum[i].setOpaque(true);
			zahyoNum[i].setEnabled(true);
			getContentPane().add(zahyoNum[i]);
			
			// レイヤ種別による使用可否判定
			if(utilutil.checkInteger(layerKindStr[i])) {
			    
				// Only kinds that parse as integers reach the switch, so rows with a non-numeric
				// kind stay disabled.
				int layerKind = utilutil.parseInt(layerKindStr[i]);
				
				// Only the listed kinds get enabled and receive a listener. Rows of other kinds
				// are shown but cannot be ticked. These are the same kinds that loadLayer's second
				// switch registers.
				switch(layerKind) {
				
				    case EgnStaticDefine.LAYER_KIND_POINT:
				    case EgnStaticDefine.LAYER_KIND_POLYLINE:
				    case EgnStaticDefine.LAYER_KIND_POLYGON:
				    case EgnStaticDefine.LAYER_KIND_TEXT:
				    case EgnStaticDefine.LAYER_KIND_GAZO:
				    case EgnStaticDefine.LAYER_KIND_TENPU:
				    case EgnStaticDefine.LAYER_KIND_EXIF:
				    case EgnStaticDefine.LAYER_KIND_FUSENSHI:
				    case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
				    case EgnStaticDefine.LAYER_KIND_GPS_WAY:
				    case EgnStaticDefine.LAYER_KIND_GPS_RTE:
				    case EgnStaticDefine.LAYER_KIND_GPS_TRK:
				    case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
						layerChk[i].setEnabled(true);
						// Each enabled checkbox sends SELECTED_LAYER, so every tick or untick
						// recomputes the read button's state.
						layerChk[i].setActionCommand("SELECTED_LAYER");
						layerChk[i].addActionListener(this);
						
						break;
				    default:
						break;
				}
			}
		}

		// The returned value is baseY+50+20n, while the rows end at baseY+85+20n. The +45 offset
		// in myInit keeps the buttons clear of the rows: with n=3 and baseY=90 the rows end at 235
		// and the buttons start at 245.
		return baseY+40 + layerNames.length * 20 + 10;
	}
	
	
	/**
	 * @param name
	 */
	private void setProjectName(String name) {
		this.projectName = name;
	}

	/**
	 * @return
	 */
	private String getProjectName() {
		return this.projectName;
	}

	
	
	/**
	 * @return
	 */
	public int getResult() {
		// Read by the caller after the modal constructor returns.
		return this.result;
	}
	/**
	 * @param r
	 */
	private void setResult(int r) {
		this.result = r;
	}
	
	/**
	 * イベント処理
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	 	
		String cmd = e.getActionCommand();
		
		if (cmd.equals("SELECTED_LAYER")) {
			
			boolean flag = false;
			// The read button ends up enabled exactly when at least one checkbox is selected.
			for(int i=0; i<layerChk.length; i++) {
				if(layerChk[i].isSelected()) {
					flag = true;
					break;
				}
			}
			readLayerBtn.setEnabled(flag);
			return;
		}
		
		if (cmd.equals("LAYER_READ_END")) {

			////////////////////////////
			// レイヤをデシリアライズする
			
			if(layerChk == null) return;

			int cnt = 0;
			for(int i=0; i<layerChk.length; i++) {
				if(layerChk[i].isSelected()) {
					cnt++;
				}
			}
			
			// With nothing selected the dialog stays open and nothing happens.
			if(cnt == 0) return;
			
			// The whole request is rejected if adding every selected layer would pass
			// MAX_LAYER_NUMBER. Nothing is loaded and the dialog stays open.
			if(EgnStaticDataBuffer.getLayerListSize() + cnt > EgnStaticDefine.MAX_LAYER_NUMBER) {
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("\u767b\u9332\u3067\u304d\u308b\u30ec\u30a4\u30e4\u306e\u500b\u6570\u306f\u300c100\u300d\u307e\u3067\u3067\u3059\u3002");
				return;
			}
			
			// The names are collected in checkbox order, into an array sized by the count from the
			// first pass.
			String[] layerNames = new String[cnt];
			int cnt2 = 0;
			for(int i=0; i<layerChk.length; i++) {
				if(layerChk[i].isSelected()) {
					layerNames[cnt2] = layerChk[i].getText();
					cnt2++;
				}
			}
			
			// result becomes EXEC only when loadLayer returns true. Either way the map tab is
			// shown, the draw panel is repainted and the dialog closes.
			if(loadLayer(getProjectName(), layerNames)) {
				setResult(EXEC);
			}
			
			EgnUtility util = new EgnUtility();
		    util.dispChizuTab();
			// 自身を閉じる
		    EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
			
			return;
		}
		
		// The close button sets CANCEL explicitly, even though CANCEL is already the default.
		if (cmd.equals("CLOSE")) {
			setResult(CANCEL);
			closing();
		}
	}
	
	/** 
	 * レイヤをデシリアライズする
	 * @param project プロジェクト名
	 * @param layerNames 読み込むレイヤ名
	 */
	private boolean loadLayer(String project, String[] layerNames) {
		
		// A null or empty selection returns false and loads nothing.
		if(layerNames == null) return false;
		
		if(layerNames.length == 0) return false;
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		
		// The project's layer names are read again and walked in project order, so layers are
		// registered in that order, not in selection order.
		String[] loadLayerNames = util.loadProjectLayerName(project);
		// If the project has no layer names this returns true without loading anything.
		if(loadLayerNames == null) return true;
		
		if(loadLayerNames.length == 0) return true;
		
		//カーソルを砂時計にする
		util.setUtilWaitCursor(this);
		
		// The wait dialog is hidden and disposed on every exit path below: low memory, a failed
		// load and normal completion.
		JDialog wait = util.showWaitDialog();

		//------------------------
		// 空きメモリチェッククラス	
		Runtime runTime = Runtime.getRuntime();
		//------------------------
		
		
		for(int i=0; i<loadLayerNames.length; i++) {
			
			// A linear search against the selected names; project layers that were not selected
			// are skipped.
			boolean flag = false;
			for(int j=0; j<layerNames.length; j++) {
				if(loadLayerNames[i].equals(layerNames[j])) {
					flag = true;
					break;
				}
			}
			if(! flag) continue;
			
			// The matching above uses the untrimmed name, while the file path and the files folder
			// use the trimmed one.
			String layerName = loadLayerNames[i].trim();
			
			// For example, layer "roads" in project "p1" is read from
			// EGG_PROJECT()/p1/layers/roads.gobj.
			String pathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + project + "/" + "layers/" 
												+ layerName + "." + "gobj";
			
			EgnLayer layer;
			
			// Each layer is preceded by a garbage collection and a 500 ms pause before the memory
			// check. An interruption is only logged, and loading goes on.
			try{
				// ガーベージコレクションを実行する
				System.gc();
				
				// スリープ追加 0.5second
				Thread.sleep(500);
				
			} catch(InterruptedException e){
				System.out.println("DialogProjectReadLayer: loadLayer() SLEEP e=" + e.toString());
				e.printStackTrace();
			}
				
			//------------------------------------------------------------------
			// 空きメモリが不足している場合は読み込みを行わない。
			//------------------------------------------------------------------
			if(! utilutil.checkFreeMemory(runTime, 20)) {
				
				//カーソルをデフォルトに戻す
				util.setUtilDefaultCursor(this);
				
				// When checkFreeMemory(runTime, 20) fails, the remaining layers are skipped.
				// Layers already registered stay in the buffer, and the call returns true, so the
				// dialog reports EXEC.
				wait.setVisible(false);
				wait.dispose();
				
				utilutil.showMessage("\u30e1\u30e2\u30ea\u306e\u4f59\u88d5\u304c\u306a\u3044\u305f\u3081\u3001\u300c" + layerName + "\u300d\u4ee5\u4e0b\u306e\u30ec\u30a4\u30e4\u306e\u8aad\u8fbc\u307f\u306f\u4e2d\u6b62\u3057\u307e\u3057\u305f\u3002");
				return true;
			}
			
			//****************************
			// レイヤをデシリアライズ
			//****************************
			Object object = utilutil.loadObject(pathFileName);
			
			// A failed load stops everything and returns false. Layers registered earlier in this
			// call remain in the buffer, but result stays CANCEL.
			if(object == null) {
				//カーソルをデフォルトに戻す
				util.setUtilDefaultCursor(this);
				
				wait.setVisible(false);
				wait.dispose();
				utilutil.showMessage("\u30ec\u30a4\u30e4\u60c5\u5831\uff08\u7de8\u96c6\uff09\u306e\u8aad\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
				return false;
				
			}
			else {
				// The cast assumes the file holds an EgnLayer; any other object type throws
				// ClassCastException.
				layer = (EgnLayer)object;
				
				//--------------------------------------------------------
				// 破棄済みでないレイヤのみ取り込む
				//--------------------------------------------------------
				if(!layer.getDataHaki()) {
					// Layers flagged by getDataHaki, and layers with a null or empty name, are
					// skipped without any message.
					if(layer.getLayerName() != null && (layer.getLayerName().length() != 0)) {
						
						int kind = layer.getLayerKind();
						
						// The first switch handles only the four file-backed kinds. Each
						// primitive's stored PathFileName is repointed into the project's files
						// folder, so the layer finds its files in the project's own folder.
						switch(kind) {
						
						case EgnStaticDefine.LAYER_KIND_GAZO:
						case EgnStaticDefine.LAYER_KIND_TENPU:
						case EgnStaticDefine.LAYER_KIND_EXIF:
						case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
							
							// シリアライズしたGOBJファイル内の
							// ファイルのパス＆ファイル名を上書きする
							
							ArrayList segList = layer.getSegmentList();
			    			for(int segIndex=0; segIndex<segList.size(); segIndex++) {
			    				EgnSegment seg = (EgnSegment)segList.get(segIndex);
			    				ArrayList primList = seg.getPrimitiveList();
			    				for(int primIndex=0; primIndex<primList.size(); primIndex++) {
			    					EgnAllPrimitive prim = (EgnAllPrimitive)primList.get(primIndex);

			    					String pfn = (String)prim.getParameter("PathFileName");

			    					if(pfn != null && (pfn.length() != 0)) {
				    					// Backslashes become slashes so that onlyFileName, which
				    					// is called with the "/" separator, can split
				    					// Windows-style paths as well. For example, C:\a\b.jpg
				    					// becomes C:/a/b.jpg before it is split.
				    					String pfn2 = pfn.replaceAll("\\\\", "/");
				    					String fileName = utilutil.onlyFileName(pfn2, "/");
				    					
				    					// プロジェクト
				    					// ―layers
				    					//   |―gobj
				    					// ―files
				    					//   |―レイヤ１
				    					//   |―レイヤ２
				    					//   ・
				    					//   ・
				    					//   |―レイヤｎ
				    					String newPathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + project
		 			                                             + "/" + "files" + "/" + layerName + "/" + fileName;
				    					System.out.println("DialogProjectReadLayer: loadLayer() \u62bd\u51fa\u5143\u30d1\u30b9\u30d5\u30a1\u30a4\u30eb\u540d\u3000newPathFileName="
				    							+ newPathFileName);
				    					// The new path is
				    					// EGG_PROJECT()/project/files/layerName/fileName, the same
				    					// layer name used for the .gobj file.
				    					prim.setParameter("PathFileName", newPathFileName);
			    					}
			    				}
			    			}
			    			break;
						default:
							break;
						}

						// The second switch registers only the kinds that drawLayerIchiran lets
						// the user tick. A loaded layer of any other kind is dropped.
						switch(kind) {
						
						case EgnStaticDefine.LAYER_KIND_POINT:
						case EgnStaticDefine.LAYER_KIND_POLYLINE:
						case EgnStaticDefine.LAYER_KIND_POLYGON:
						case EgnStaticDefine.LAYER_KIND_TEXT:
						case EgnStaticDefine.LAYER_KIND_GAZO:
						case EgnStaticDefine.LAYER_KIND_TENPU:
						case EgnStaticDefine.LAYER_KIND_EXIF:
						case EgnStaticDefine.LAYER_KIND_FUSENSHI:
						case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
						case EgnStaticDefine.LAYER_KIND_GPS_WAY:
						case EgnStaticDefine.LAYER_KIND_GPS_RTE:
						case EgnStaticDefine.LAYER_KIND_GPS_TRK:
						case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
							
							// The parameter objects are replaced with fresh ones. Then the layer
							// is renamed through createLayerName with KIND_LAYER_EDIT and given a
							// new display order. Only after that is it added to the buffer, before
							// it is displayed.
							layer.setShudaizuParameter("DankaiParameter", new EgnDankaiParameter());
			    			layer.setShudaizuParameter("GraphParameter", new EgnGraphParameter());
			    			layer.setShudaizuParameter("LabelParameter", new EgnLabelParameter());
			    			
			    			// レイヤ名を上書きする
			    			String entryLayerName = layer.getLayerName();
							entryLayerName = util.createLayerName(EgnLayer.KIND_LAYER_EDIT, entryLayerName);
			    			layer.setLayerName(entryLayerName);
			    			
			    			// 表示順番を作成する
			    			layer.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
			    			
			    			// レイヤを登録する
			    			EgnStaticDataBuffer.addLayer(layer);

							// 世界測地系パラメータクリア
							util.removeJapan2WorldParameterMap();
							
			    			// 画面に積み下ろす
							util.dispChunningLayer(layer);
							
							break;
						default:
							break;
						} 
					}
				}
			}
		}

		//カーソルをデフォルトに戻す
		util.setUtilDefaultCursor(this);
		
		// On normal completion the cursor and the wait dialog are released here.
		wait.setVisible(false);
		wait.dispose();

		return true;
	}
	
	/** 
	 * クローズ処理
	 */
	private void closing() {
		// Shared by the read, close and window-close paths. It only hides and disposes the dialog
		// and leaves result unchanged.
		setVisible(false);
		dispose();
	}
	
	/**
	 * ウィンドウアダプタクラス
	 */
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent we) {
			// Closing from the title bar does not touch result, so it keeps its last value, which
			// is CANCEL unless a read succeeded.
			closing();
		}
	}
}
