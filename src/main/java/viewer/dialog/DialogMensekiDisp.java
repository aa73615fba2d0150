/*
 * Non-modal dialog shown in area-measurement mode. It registers a mouse adapter on the draw panel,
 * and that adapter calls dispAttPrimitive with the clicked segment and primitive. dispAttPrimitive
 * shows the data number and rejects polygons that lie beyond 80 degrees latitude or span 6 degrees
 * or more. For accepted polygons it formats the UTM area and perimeter with units. The last
 * measured indices are kept for the detail button. closing() undoes the draw-panel flags and
 * listener set in myInit, resets the launching button and disposes.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;
import viewer.gis.GisFunctionController;

/**
 * 
 * 面積計測モードの時に表示される。
 * UTMのみ対応
 */
public class DialogMensekiDisp extends JDialog implements ActionListener,DUAttDispOnePrimitiveInterface{

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	/**
	 * These static font settings are shared by every instance.
	 */
	private static Font font01 = new Font(fontKind,fontType,fontSize);
	private JButton btn = null;
	private JLabel dataNoLbl = null;
	/**
	 * Stays null when no layer is current at init, and dispAttPrimitive then ignores clicks.
	 */
	private JLabel[] valueLbl = null;
	private JCheckBox pinCheck = null;
	private DUAttMouseAdapterPrimitive dialogMA = null;
	private JLabel mensekiKekkaLbl = null;
	private JLabel kyoriKekkaLbl = null;
	/**
	 * Holds -1 until the first accepted polygon. The detail button stays disabled until then, so
	 * it never opens with these defaults.
	 */
	private int layerIndexGl = -1;
	private int segIndexGl = -1;
	private int primIndexGl = -1;
	private JButton shosaiBtn = null;

	public DialogMensekiDisp(JFrame parent,String title,JButton b){
		// Non-modal, so the user can keep clicking polygons on the map while the dialog is open.
		super(parent,title,false);
		btn = b;
		btn.setBackground(Color.CYAN);
		myInit();
		addWindowListener(new WinAdapter());
		setBackground(Color.CYAN);
		int height = 220;
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(242,height + 5);
		setResizable(false);
		setVisible(true);
	}

	private void myInit(){

		//面積データの表示を許可するフラグtrue
		EgnStaticDrawParameter.getDrawPanel().setMensekiDispFlag(true);


		// Clears any previously selected segment and primitive so the display starts with nothing
		// selected.
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentAndPrimIndex(-1,-1);

		getContentPane().setLayout(null);		

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// Returning here skips the labels and the mouse adapter. closing() still works because it
		// null-checks dialogMA.
		if(layerIndex == -1){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int itemNum = header.getDBFieldNum(); 
		valueLbl = new JLabel[itemNum];

		LineBorder border = new LineBorder(Color.lightGray,1,true);
		JLabel dataNo = new JLabel("データNo");
		dataNo.setFont(font01);
		dataNo.setOpaque(true);
		dataNo.setBorder(border);
		dataNo.setBounds(10,10,80,20);
		getContentPane().add(dataNo);
		dataNoLbl = new JLabel("");
		dataNoLbl.setFont(font01);
		dataNoLbl.setBorder(border);
		dataNoLbl.setBounds(110,10,110,20);
		getContentPane().add(dataNoLbl);

		JLabel mensekiLbl = new JLabel("面積");
		mensekiLbl.setFont(font01);
		mensekiLbl.setOpaque(true);
		mensekiLbl.setBorder(border);
		mensekiLbl.setBounds(10,40,80,20);
		getContentPane().add(mensekiLbl);
		mensekiKekkaLbl = new JLabel("");
		mensekiKekkaLbl.setFont(font01);
		mensekiKekkaLbl.setBorder(border);
		mensekiKekkaLbl.setBounds(110,40,110,20);
		getContentPane().add(mensekiKekkaLbl);

		JLabel kyoriLbl = new JLabel("周囲長");
		kyoriLbl.setFont(font01);
		kyoriLbl.setOpaque(true);
		kyoriLbl.setBorder(border);
		kyoriLbl.setBounds(10,70,80,20);
		getContentPane().add(kyoriLbl);
		kyoriKekkaLbl = new JLabel("");
		kyoriKekkaLbl.setFont(font01);
		kyoriKekkaLbl.setBorder(border);
		kyoriKekkaLbl.setBounds(110,70,110,20);
		getContentPane().add(kyoriKekkaLbl);

		pinCheck = new JCheckBox("ピンの表示");
		pinCheck.setBounds(10,110,100,20);
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN");
		pinCheck.setFont(font01);
		getContentPane().add(pinCheck);
		// Pin display starts on to match the checkbox's initial selected state.
		EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(true);


		//面積の詳細を表示するボタンを追加する。
		shosaiBtn = new JButton("詳細表示");
		shosaiBtn.setFont(font01);
		// Disabled until a polygon has been measured and its indices stored.
		shosaiBtn.setEnabled(false);
		shosaiBtn.setBounds(110,110,100,20);
		shosaiBtn.addActionListener(this);
		shosaiBtn.setActionCommand("SHOSAI_DISP");
		getContentPane().add(shosaiBtn);

		JButton closeBtn = new JButton("閉じる");
		closeBtn.setBounds(66,150,100,30);
		closeBtn.addActionListener(this);
		closeBtn.setActionCommand("CLOSE");
		closeBtn.setFont(font01);
		getContentPane().add(closeBtn);

		// The adapter calls back through this dialog's interface, and closing() must remove it
		// from the panel again.
		dialogMA = new DUAttMouseAdapterPrimitive(this);
		EgnStaticDrawParameter.getDrawPanel().addMouseListener(dialogMA);
	}

	//DUAttDispOnePrimitiveInterfaceのメソッド
	//マウスでポリゴンをクリックしたときに呼ばれる。
	public void dispAttPrimitive(int segIndex,int primIndex,int primNum){
		
		// A negative segment or primitive index means the click hit no polygon.
		if(segIndex >= 0 && primIndex >= 0){
			//OK
		}else{
			return;
		}
		
		if(valueLbl == null){
			System.out.println("DialogMensekiDisp: dispAttPrimitive() POLYLINE SEARCH SUCCESS!! seg index=" + segIndex);
			return;
		}
		
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			System.out.println("DialogMensekiDisp: dispAttPrimitive() layerIndex < 0");
			return;
		}

		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			System.out.println("DialogMensekiDisp: dispAttPrimitive() layerInfo is null");
			return;

		}

		EgnShapeDBRecord rec = layerInfo.getDBRecord(segIndex);
		if(rec == null){
			System.out.println("DialogMensekiDisp: dispAttPrimitive() rec is null");
			return;
		}
		int dataNo = layerInfo.getDataNoFromSegmentIndex(segIndex);

		//マルチの時はその値も表示する。
		if(primNum > 1){
			// For a multi-part shape, data number 12 with primIndex 1 of 3 reads "12(2/3)".
			dataNoLbl.setText(dataNo + "(" + (primIndex + 1) + "/" + primNum + ")");
		}else{
			dataNoLbl.setText(String.valueOf(dataNo));
		}

		// Results are cleared before the check, so a rejected polygon never shows the previous
		// polygon's figures.
		mensekiKekkaLbl.setText("");
		kyoriKekkaLbl.setText("");
		EgnSegment seg = layerInfo.getSegment(segIndex);
		EgnAllPrimitive prim = seg.getPrimitive(primIndex);
		int ret = checkPolygon(prim);

		switch(ret){
		case 0:
			//OK
			//面積の計測処理に続く
			break;
		case -1:
			//南緯、又は北緯80度以上のポリゴンは計測できない
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.showMessage("北緯８０度を超える、又は南緯８０度を超える位置にあるポリゴンは計測できません。");
			return;
		case -2:
			//経緯差が、6度を超えるポリゴンは計測できない
			EgnUtilityUtility utilutil2 = new EgnUtilityUtility();
			utilutil2.showMessage("緯度、又は経度が６度の範囲を超えるポリゴンは計測できません。");
			return;
		}
		
		// Area and perimeter are only computed when checkPolygon returned 0.
		String dispStr = createMensekiStr(layerIndex,segIndex,primIndex);
		mensekiKekkaLbl.setText(dispStr);
			
		//周囲長をラベルに表示するようにする。
		String kyoriStr = createKyoriStr(layerIndex,segIndex,primIndex);
		kyoriKekkaLbl.setText(kyoriStr);
		

		//面積の詳細を表示するボタンのアクションイベントに反映するため、
		//シェープレイヤインデックス、セグメントインデックス、
		//プリミティブインデックスをフィールドに格納する。
		layerIndexGl = layerIndex;
		segIndexGl = segIndex;
		primIndexGl = primIndex;
		shosaiBtn.setEnabled(true);

	}
	
	/*
	 * return 0:OK 
	 * return -1:北緯８０度以上、又は南緯８０度以上の位置にあるポリゴンは計測不可能。
	 * return -2:経度、緯度の差が、6度を超える範囲のポリゴンは計測不可能。
	 */
	private int checkPolygon(EgnAllPrimitive prim){
		// Builds the bounding box of the original vertices, with X as longitude and Y as latitude.
		// With no vertices, all four values stay 0.0 and the result is 0.
		EgnInterfaceCoordinate[] coord = prim.getOriginalVerCoordinates();		
		double minx = 0.0,miny = 0.0,maxx = 0.0,maxy = 0.0;
		for(int i = 0;i < coord.length;i++){
			if(i == 0){
				minx = coord[i].getX_keido();
				miny = coord[i].getY_ido();
				maxx = minx;
				maxy = miny;
			}else{
				if(coord[i].getX_keido() < minx){
					minx = coord[i].getX_keido();
				}
				if(coord[i].getY_ido() < miny){
					miny = coord[i].getY_ido();
				}
				if(coord[i].getX_keido() > maxx){
					maxx = coord[i].getX_keido();
				}
				if(coord[i].getY_ido() > maxy){
					maxy = coord[i].getY_ido();
				}
			}
		}
		
		// Both edges are tested so either hemisphere is caught. For example, a polygon from 70 to
		// 81 fails on maxy, and one from -85 to -70 fails on miny.
		if((Math.abs(miny)) >= 80.0){
			//南緯、又は北緯80度以上のポリゴンは計測できない
			return -1;
		}
		if((Math.abs(maxy)) >= 80.0){
			//maxyを確認
			return -1;
		}
		//緯度差が、6度を超える場合は計測できない。
		if((Math.abs(maxy - miny) >= 6.0)){
			return -2;
		}else if((Math.abs(maxx - minx) >= 6.0)){
			//経度差が、6度を超える場合は計測できない。
			return -2;
		}
		
		return 0;
	}
		
	private String createMensekiStr(int layerIndex,int segIndex,int primIndex){
		
		EgnUtility util = new EgnUtility();

		String mensekiStr = "";

		String tani = "";
		DecimalFormat decimalFormat = null;
		// The result is treated as square metres, since dividing by 1000 twice converts it to
		// square kilometres.
		double menseki = util.mensekiKeisanUTM(layerIndex, segIndex, primIndex);

		System.out.println("DiaolgMensekiDisp: createMensekiStr() menseki=" + menseki);
		
		// For example, 2,500,000 becomes "2.500k㎡", while 999,999.96 stays below the threshold and
		// rounds HALF_UP to "1,000,000.0㎡".
		if(menseki >= 1000000.0){
			menseki = (menseki/1000.0)/1000.0;
			tani = "k㎡";
			decimalFormat = new DecimalFormat("#,##0.000");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			mensekiStr = decimalFormat.format(menseki);
		}else{
			tani = "㎡";
			decimalFormat = new DecimalFormat("#,##0.0");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			mensekiStr = decimalFormat.format(menseki);
		}

		return (mensekiStr + tani);

	}
	
	private String createKyoriStr(int layerIndex,int segIndex,int primIndex){
		
		DecimalFormat decimalFormat = null;
		
		EgnUtility util = new EgnUtility();

		double kyoriGokei = util.calcKyoriUTM(layerIndex,segIndex,primIndex);

		String kyoriGokeiStr = "";

		String tani = "";
		// Kilometres are used from 10,000 m upward. For example, 12,345.6789 gives "12.346km" and
		// 9,999.96 gives "10,000.0m".
		if(kyoriGokei >= 10000.0){
			kyoriGokei = kyoriGokei/1000.0;
			tani = "km";
			decimalFormat = new DecimalFormat("#,##0.000");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			kyoriGokeiStr = decimalFormat.format(kyoriGokei);
		}else{
			tani = "m";
			decimalFormat = new DecimalFormat("#,##0.0");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			kyoriGokeiStr = decimalFormat.format(kyoriGokei);
		}

		return kyoriGokeiStr + tani;

	}

	/**
	 * Each control sets its own command string, so exactly one of these branches matches per
	 * event.
	 */
	public void actionPerformed(ActionEvent e){
		String cmd = e.getActionCommand();

		if(cmd.equals("CLOSE")){
			closing();
		}

		if(cmd.equals("SHOSAI_DISP")){
			// The detail dialog receives the indices stored by the last successful
			// dispAttPrimitive call.
			new DialogMensekiDispShosai(EgnStaticDrawParameter.getJFrame(),"面積詳細情報",layerIndexGl,segIndexGl,primIndexGl);
		}

		if(cmd.equals("PIN")){
			boolean pin = pinCheck.isSelected();
			// The repaint makes pins appear or vanish immediately instead of on the next redraw.
			EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(pin);
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

	}

	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			closing();
		}
	}

	/**
	 * Reverses the draw-panel state set up in myInit. It is reached from both the close button and
	 * the window close.
	 */
	public void closing(){
		//面積データの表示を許可するフラグをfalse
		EgnStaticDrawParameter.getDrawPanel().setMensekiDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentAndPrimIndex(-1,-1);

		if(dialogMA != null){
			EgnStaticDrawParameter.getDrawPanel().removeMouseListener(dialogMA); 
			// Nulling the adapter means a second call to closing() does not try to remove it
			// again.
			dialogMA = null;
		}
		EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(false); 
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentIndex(-1);
		EgnStaticDrawParameter.getDrawPanel().repaint();

		//"b"に対する処理 
		if(btn != null){
			btn.setBackground(null);
		}
		
		//メッセージ番号3050を指定して後処理を行う
		GisFunctionController.hyojiContorol_2(3050,null); 
		
		dispose();
		
	}

}
