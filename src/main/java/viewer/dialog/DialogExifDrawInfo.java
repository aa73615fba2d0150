/*
 * Shows a modal dialog that edits the per-image display settings of one image segment in a layer:
 * display pattern 1–3, file name shown (1) or hidden (2), a rotation of 0, 90, 180 or 270 degrees,
 * and an optional reset to the shooting position. myInit builds the controls and preselects them
 * from the EgnExifDrawInfo on the segment's first primitive. The settings button runs entry(),
 * which may ask for confirmation, lets changeDrawParam write the choices back, and re-renders the
 * rotated image into the static image buffer. entry() then marks the layer's ExifDispInfo as
 * individually set and repaints. The constructor blocks in setVisible, so a caller reads getResult
 * afterwards.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

@SuppressWarnings("serial")
public class DialogExifDrawInfo extends JDialog implements ActionListener{

	/**
	 * These are the result codes. result starts at CANCEL and becomes ENTRY only when the settings
	 * button succeeds just before the dialog closes.
	 */
	public static int ENTRY = 0;
	public static int CANCEL = 1;
	private int result = CANCEL;
	
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType, fontSize);
	
	private EgnLayer layerInfo = null;
	private EgnSegment segment = null;
	private JTextField layerNameText = null;
	private JRadioButton radioIconGazoInfo = null;
	private JRadioButton radioIconGazo = null;
	private JRadioButton radioIcon = null;
	private JRadioButton fileNameDisp = null;
	private JRadioButton fileNameUndisp = null;
	private JRadioButton radioRotate000 = null;
	private JRadioButton radioRotate090 = null;
	private JRadioButton radioRotate180 = null;
	private JRadioButton radioRotate270 = null;
	private JCheckBox check = null;
	/**
	 * Holds the rotation stored when the dialog opened, set in myInit; the new choice in
	 * changeDrawParam does not update it.
	 */
	private int kakudo = 0;
	
	/**
	 * Stays -1 until the constructor sets it. changeDrawParam uses it as the prefix of the image
	 * buffer key.
	 */
	private int targetSegmentIndex = -1;
	
	/*-----------------------------------------------------------------------------*/
	/*   コンストラクタ                                                              */
	/* 　　→JFrameをオーナーとしてモーダルダイアログで表示                              */
	/*-----------------------------------------------------------------------------*/
	/**
	* ダイアログを生成し表示する
	* 
	*  @param  parent       (JFrame)           親フレーム
	*  @param  title        (String)           ダイアログタイトル          
	*  @param  info         (EgnLayer)         対象レイヤ
	*  @param  segmentIndex (int)              レイヤ内の何番目のセグメントか（0始まり）
	*  @param  seg          (EgnSegment)       反映すべきセグメント
	*/
	public DialogExifDrawInfo(JFrame parent, String title, EgnLayer info, int segmentIndex, EgnSegment seg) {
		
		super(parent, title, true);
		
		// Absolute layout; every control below is placed with setBounds.
		this.getContentPane().setLayout(null);
		this.setSize(385, 358); 
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);// 固定(左上)
		this.setResizable(false);// 固定
	    this.setBackground(Color.green);
  	    this.addWindowListener(new WinAdapter());

   	    this.layerInfo = info;
   	    // The fields must be set before setVisible, because the modal call blocks and entry()
   	    // later reads layerInfo and segment from them.
   	    setTargetSegmentIndex(segmentIndex);// 画像は複数登録される可能性があるため、セグメント単位での設定もある
   	    this.segment = seg;
   	    
	    myInit(this.layerInfo, this.segment);
	    this.setVisible(true);   
	}
	
	private void setTargetSegmentIndex(int si) {
		this.targetSegmentIndex = si;
	}
	
	private int getTargetSegmentIndex() {
		return this.targetSegmentIndex;
	}
		
	/*----------------------------------------------------------------------------*/
	/*   ＭＹ初期化                                                                 */
	/*----------------------------------------------------------------------------*/
	
	private void myInit(EgnLayer info, EgnSegment seg) {
		
		/*************/
		/* レイヤ名  */
		/*************/
		JLabel gazoLabel = new JLabel("レイヤ名");
		gazoLabel.setFont(font01);		
		gazoLabel.setBounds(10, 10, 80, 30);
		this.getContentPane().add(gazoLabel);

		layerNameText = new JTextField();
		layerNameText.setText(info.getLayerName());
		// Disabling makes the field read-only, and the disabled text colour shows the layer name
		// in blue.
		layerNameText.setEnabled(false);// 上の黒点を無くす
		layerNameText.setDisabledTextColor(Color.BLUE);// 文字を通常の暗灰色から青に変更する
		layerNameText.setFont(font01);
		layerNameText.setBounds(140, 10, 200, 30);
		this.getContentPane().add(layerNameText);
				
		/*************/
		/* 表示形式  */
		/*************/
		JLabel dispStyle = new JLabel("表示形式（個別）");
		dispStyle.setFont(font01);
		dispStyle.setOpaque(true); 
		dispStyle.setBounds(10, 50, 120, 20);
		this.getContentPane().add(dispStyle);
		
		//表示スタイル
		ButtonGroup grp1 = new ButtonGroup();
		
	    radioIconGazoInfo = new JRadioButton("アイコン＋画像＋画像基本情報表示");
		radioIconGazoInfo.setBounds(140, 50, 230, 20);
		radioIconGazoInfo.setFont(font01);
		this.getContentPane().add(radioIconGazoInfo);
		grp1.add(radioIconGazoInfo);

		radioIconGazo = new JRadioButton("アイコン＋画像表示");
		radioIconGazo.setBounds(140, 70, 230, 20);
		radioIconGazo.setFont(font01);	
		this.getContentPane().add(radioIconGazo);
		grp1.add(radioIconGazo);

		radioIcon = new JRadioButton("アイコン表示");
		radioIcon.setBounds(140, 90, 230, 20);
		radioIcon.setFont(font01);			
		this.getContentPane().add(radioIcon);
		grp1.add(radioIcon);
		
		/**************/
		/* タイトル表示 */
		/**************/
		JLabel fileNamedisp = new JLabel("ファイル名表示有無(画像情報の非表示時にこの設定は有効)");
		fileNamedisp.setFont(font01);
		fileNamedisp.setBounds(10, 120, 330, 20);
		this.getContentPane().add(fileNamedisp);
		
		ButtonGroup grp2 = new ButtonGroup();
			
	    fileNameDisp = new JRadioButton("表示");
		fileNameDisp.setBounds(140, 140, 230, 20);
		fileNameDisp.setFont(font01);
		this.getContentPane().add(fileNameDisp);
		grp2.add(fileNameDisp);

		fileNameUndisp = new JRadioButton("非表示");
		fileNameUndisp.setBounds(140, 160, 230, 20);
		fileNameUndisp.setFont(font01);	
		this.getContentPane().add(fileNameUndisp);
		grp2.add(fileNameUndisp);
		
		/**********/
		/* 図の回転 */
		/**********/
		
		JLabel disp = new JLabel("画像の回転");
		disp.setFont(font01);
		disp.setOpaque(true); 
		disp.setBounds(10, 190, 120, 20);
		this.getContentPane().add(disp);
		
		ButtonGroup grp3 = new ButtonGroup();
			
	    radioRotate000 = new JRadioButton("0度");
		radioRotate000.setBounds(140, 190, 230, 20);
		radioRotate000.setFont(font01);
		this.getContentPane().add(radioRotate000);
		grp3.add(radioRotate000);
		
		radioRotate090 = new JRadioButton("90度");
		radioRotate090.setBounds(140, 210, 230, 20);
		radioRotate090.setFont(font01);	
		this.getContentPane().add(radioRotate090);
		grp3.add(radioRotate090);

		radioRotate180 = new JRadioButton("180度");
		radioRotate180.setBounds(140, 230, 230, 20);
		radioRotate180.setFont(font01);			
		this.getContentPane().add(radioRotate180);
		grp3.add(radioRotate180);
		
		radioRotate270 = new JRadioButton("270度");
		radioRotate270.setBounds(140, 250, 230, 20);
		radioRotate270.setFont(font01);			
		this.getContentPane().add(radioRotate270);
		grp3.add(radioRotate270);
		
		/*************/
		/* 位置の戻し */
		/*************/	
		
		// 位置の戻しの処理
		int addY = 0;
		// Settings are read from the first primitive in the segment's list, the same primitive
		// changeDrawParam writes to.
		EgnAllPrimitive prim = (EgnAllPrimitive)seg.getPrimitiveList().get(0);
		EgnExifDrawInfo exifInfo = (EgnExifDrawInfo)prim.getParameter("EgnExifDrawInfo");
		
		// 撮影位置に戻すボタン
		if(exifInfo.getIdouBool()) {
			check = new JCheckBox("画像を撮影位置に戻す");
			check.setBounds(10, 280, 230, 20);
			check.setFont(font01);
	   		// JDialog.add forwards to the content pane, like the explicit getContentPane().add
	   		// calls above.
	   		add(check);
	   		addY = 30;
	   		
	   		// ダイアログを広げて設定用パネルを下にずらす
	   		int width = this.getSize().width;
	   		int height = this.getSize().height;
	   		this.setSize(width, height + addY);
		}
			
		/*************/
		/* 初期設定  */
		/*************/
		
		// 表示形式
		int disp4Patern = exifInfo.getDisp4Patern();
		// A stored value outside 1–3 leaves no button selected, and changeDrawParam then writes
		// pattern 0.
		switch(disp4Patern) {
		case 1:
			radioIconGazoInfo.setSelected(true);
			break;
		case 2:
			radioIconGazo.setSelected(true);
			break;
		case 3:
			radioIcon.setSelected(true);
			break;
		}
	
		// タイトル表示   	
		int fndisp = exifInfo.getFileNameDisp();
		// A value other than 1 or 2 leaves both buttons unselected, and changeDrawParam then falls
		// back to 1.
		switch(fndisp) {
		case 1:
			fileNameDisp.setSelected(true);
			break;
		case 2:
			fileNameUndisp.setSelected(true);
			break;
		}
		
		//図の回転
		int rotate = exifInfo.getRotate();
		setKakudo(rotate);
		// A rotation other than the four listed leaves no button selected, and changeDrawParam
		// then writes 0.
		switch(rotate) {
		case 0:
			radioRotate000.setSelected(true);
			break;
		case 90:
			radioRotate090.setSelected(true);
			break;
		case 180:
			radioRotate180.setSelected(true);
			break;
		case 270:
			radioRotate270.setSelected(true);
			break;
		}
		
		/********************************************************************/
		/* 設定を適用用パネルを作成                                         */
		/* 下の方に、設定・終了、キャンセル ボタンを表示                     */
		/********************************************************************/
		addButtonPanel(addY);
	}
	
	/*----------------------------------------------*/
	/*   ダイアログ上の、「設定・終了」・「キャンセル」ボタンの配置         */
	/*----------------------------------------------*/
	private JPanel addButtonPanel(int addY) {
		/*******************/
		/*  設定・終了ボタン */
		/*******************/
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		// 「46」は下パネルの高さ
		buttonPanel.setBounds(0, 250 + addY + 20, 403, 46);// (Y座標は要注意：毎回変わる)
		this.getContentPane().add(buttonPanel);			

		JButton kakuteiBtn = null;
		kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(85,10,100,30);
		kakuteiBtn.setActionCommand("KAKUTEI");
		kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		// The buttons use their own adapters; the dialog's own actionPerformed does nothing.
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
				
		/**************/
		/* CANCELボタン */
		/**************/
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(195,10,100,30);
		cancelBtn.setActionCommand("CANCEL");
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());

		return buttonPanel;
	}
	
	/*---------------------------------*/
	/*  値取得                         */
	/*---------------------------------*/
	public int getResult() {
		return result;
	}

	private void setResult(int r) {
		result = r;
	}
	
	public EgnLayer getLayer() {
		return layerInfo;
	}
	
	/*---------------------------------*/
	/*  リスナー                       */
	/*---------------------------------*/
	public void actionPerformed(ActionEvent e) {

	}
	
	// レイヤが持っているオブジェクト群だけを相手にする
	private boolean changeDrawParam(EgnSegment seg) {

		// The list is raw, so each element is cast to EgnAllPrimitive.
		ArrayList primitiveList = seg.getPrimitiveList();
		
		// 画像ファイルだけであるのでプライミティブは1つしかない
		EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(0);
		// パラメータ「EgnExifDrawInfo」は画像系の個別設定クラスであることを表す
		EgnExifDrawInfo exifInfo = (EgnExifDrawInfo)primitive.getParameter("EgnExifDrawInfo");
		// Without an EgnExifDrawInfo parameter, nothing is changed and entry() returns CANCEL.
		if (exifInfo == null) return false;
	
		/* 表示形勢 */
		int patern = 0;
		if(this.radioIconGazoInfo.isSelected()) {
			patern = 1;
		} else if(this.radioIconGazo.isSelected()) {
			patern = 2;
		} else if(this.radioIcon.isSelected()) {
			patern = 3;
		}

		/* タイトル表示 */
		int fndisp = 1;
		if (this.fileNameDisp.isSelected()) {
			fndisp = 1;
		} else if (this.fileNameUndisp.isSelected()) {
			fndisp = 2;
		}
		
		/* 図の回転 */
		int rotateNew = 0;
		if (this.radioRotate000.isSelected()) {
			rotateNew = 0;
		} else if (this.radioRotate090.isSelected()) {
			rotateNew = 90;
		} else if (this.radioRotate180.isSelected()) {
			rotateNew = 180;
		} else if (this.radioRotate270.isSelected()) {
			rotateNew = 270;
		} 
				       
		// 回転
		EgnUtilityExif exifUtil = new EgnUtilityExif();
		// The image is loaded before any setting is written. If it is null the method returns
		// false and exifInfo stays untouched.
		BufferedImage bufferdeImage = exifUtil.getExifFileImage(primitive);
		if(bufferdeImage == null) {
			return false;
		}
		EgnUtilityImage ui = new EgnUtilityImage();
		// The image is rotated by the newly chosen angle, and the stored X and Y sizes come from
		// this result, so they follow any change of dimensions the rotation makes.
		BufferedImage bufferdeImage2 =  ui.rotateImage(bufferdeImage, rotateNew);
							
		/* OBJECTへ反映 */
		exifInfo.setDisp4Patern(patern);
		exifInfo.setFileNameDisp(fndisp);
		exifInfo.setRotate(rotateNew);
		exifInfo.setXSize(bufferdeImage2.getWidth());// 回転後の画像でセット
		exifInfo.setYSize(bufferdeImage2.getHeight());
		
		/* STATICへ反映 */
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		String pathFileName = (String)primitive.getParameter("PathFileName");
		String key2 = String.valueOf(getTargetSegmentIndex()) + "@" +pathFileName;
		// 図形識別子、キーが変化するので、画像領域を必ず更新する
		EgnStaticDataBuffer.setExifImage(layerIndex, key2, bufferdeImage2);
			
		/* 位置の戻し */
		if(check != null && check.isSelected()) {
			EgnUtilityExif exif = new EgnUtilityExif();
			String pathFile = (String)primitive.getParameter("PathFileName");
			exif.parametersGetter(pathFile);
			EgnUtility util = new EgnUtility();
			// Only element 0 (used as ido/Y) and element 1 (used as keido/X) of the result are
			// read below.
			double[] po = util.idokeido2Inner(10, exif.getIdo(), exif.getKeido());
			
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
			// Only the first vertex is moved, and the array is passed back through setCoordinates.
			coords[0].setX_keido(po[1]);
			coords[0].setY_ido(po[0]);
			primitive.setCoordinates(coords);
			
			// Clearing the moved flag means the checkbox will not appear the next time the dialog
			// opens.
			exifInfo.setIdouBool(false);
		}
	
		/* SEGMENTへ反映 */
		primitive.setParameter("EgnExifDrawInfo", exifInfo);
		
		return true;
	}
	
	/*---------------------------------*/
	/*  ダイアログ終了のお手入れ       */
	/*---------------------------------*/
	private void closing() {

	    // closing() does not touch result, so closing by the frame keeps whatever result was last
	    // set.
	    setVisible(false);
	    dispose();
	}
	
	/*---------------------------*/
	/*  イベント・アダプター     */
	/*---------------------------*/

	class TekiyoBtnAdapter implements ActionListener {
		/**
		 * Runs entry() without setting result or closing the dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			if(entry() != ENTRY) {
				return;
			}
		}
	}
	
	class KakuteiBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(entry() != ENTRY) {
				return;
			}
			// ENTRY is set only after entry() has applied the changes, and then the dialog closes.
			setResult(ENTRY);
			closing();
		}
	}

	private void setKakudo(int k) {
		kakudo = k;
	}
	
	public int getKakudo() {
		return kakudo;
	}
	
	private int entry() {
		
		// 選択した図としての設定をレイヤ個別設定に反映
		
		/*  レイヤ識別子に対応する画像のレイヤ設定を変更する */   	
		EgnLayerDrawInfo dinfo = this.layerInfo.getLayerDrawInfo();
		
		// 画像設定時は必須のパラメータ
		int[] info = (int[])dinfo.getParameter("ExifDispInfo");
		// Only a flag of 1 asks for confirmation; any other value proceeds directly.
		if (info[0] == 1) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			StringBuilder sb = new StringBuilder(); 
			sb.append("画像の描画は、画像毎の個別設定を優先します。よろしいですか？");
			int option = utilutil.showConfirm(sb.toString());
			// Any answer other than Yes, including closing the prompt, cancels.
			if (option != JOptionPane.YES_OPTION) {// Yes以外の場合
				return CANCEL;
			}
		}
		
		// On failure the flag is left unchanged and the layer is not updated.
		if(! changeDrawParam(this.segment)) return CANCEL;
		// 個別設定のフラグをオンにする
		info[0] = 2;
		// The modified array is stored back in dinfo, and dinfo is set back on the layer.
		dinfo.addParameter("ExifDispInfo", info);// INFOに変更を加えたら、必ずレイヤに戻すこと
		this.layerInfo.setLayerDrawInfo(dinfo);
		
		// 画面を再描画して個別設定を反映する
		EgnStaticDrawParameter.getDrawPanel().repaint();

		return ENTRY;
	}
	

	class CancelBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Cancel applies nothing and sets CANCEL explicitly before closing.
			setResult(CANCEL);
			closing();
		}
	}
	
	/*------------------------------------*/
	/*  ウィンドウアダプター               */
	/*------------------------------------*/
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we)
		{
			// The frame close button goes straight to closing(), so no settings are applied.
			closing();
		}
	}
}
