/*
 * A modal Swing dialog that edits the line attributes of an EgnLayerDrawInfo: line kind, width
 * 1–10, the red, green and blue values and transparency. The constructor stores the draw info,
 * tints the caller's button, builds the UI and then blocks in setVisible until the dialog closes,
 * so the caller reads getResult and getDrawInfo afterwards. Slider moves pass through
 * ColorChangeListener into read-only text fields and repaint the preview canvas, while kind and
 * width changes only update the preview. Pressing the settings button parses the fields into the
 * draw info, whereas cancel or closing the window writes nothing and leaves the result at CANCEL.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnUtilityUtility;

//フリーハンド等ポリライン属性
public class DialogDrawAttributePolylineFree extends JDialog implements ActionListener {
  //クラス変数
  public static final int ENTRY = 0; //登録
  /**
   * Values that getResult returns; result starts at CANCEL and becomes ENTRY only after the
   * settings button has written the values.
   */
  public static final int CANCEL = 1;//キャンセル
  //インスタンス変数
  private int result = CANCEL; //設定結果
  /**
   * Line preview built from the same four text fields the sliders write into; each
   * ColorChangeListener sets its field first and then repaints this canvas.
   */
  private DUColorSampleCanvasLine colorSampleCanvasLine = null;
  /**
   * Receives all four fields and all four sliders, so it is created last in addWakuColorPanel,
   * after every one of them exists.
   */
  private DUColorCircleCanvas circle = null; //カラーサークル表示キャンバス
  //フォントデータ
  private String fontKind = "";//デフォルトの
  private int fontType = Font.PLAIN; //通常
  private int fontSize = 12;//12ポイント
  private Font font01 = new Font(fontKind,fontType,fontSize);
  /**
   * Parent frame, kept as owner for the line-kind selector and colour-sample dialogs opened from
   * actionPerformed.
   */
  private JFrame jframe = null;
  //枠線
  private JComboBox lineWidthChoice = null;
  private JTextField lineRedColorText = null;
  private JTextField lineGreenColorText = null;
  private JTextField lineBlueColorText = null;
  private JTextField lineTokadoText = null;
  private JSlider lineRedColorSlider = null;
  private JSlider lineGreenColorSlider = null;
  private JSlider lineBlueColorSlider = null; 
  private JSlider lineTokaSlider = null;
  private JButton byogaZokuseiButton = null; //描画属性ボタン
  private JLabel senshuSelectorLbl = null;
  /**
   * Pending line kind: seeded from the draw info, replaced by the selector dialog, and copied back
   * only in changeDrawParam.
   */
  private int lineKind = 0; //選択中の線種
  /**
   * The constructor replaces this default with the caller's object before myInit runs, and the
   * setters in changeDrawParam act on that same object.
   */
  private EgnLayerDrawInfo drawIinfo = new EgnLayerDrawInfo();//描画情報

   
    //コンストラクタ
    public DialogDrawAttributePolylineFree(JFrame parent,
         EgnLayerDrawInfo drawInfo,  //描画パラメータ
         String title, //タイトル
         JButton btn){
      // The dialog is modal, so setVisible(true) at the end of the constructor does not return
      // until closing disposes the dialog.
      super(parent,title,true);
      jframe = parent;
      // Must run before myInit, because addWakuColorPanel reads every initial value through
      // getDrawInfo.
      setDrawInf(drawInfo);
      //ボタンの色を変える
      if(btn != null){
        byogaZokuseiButton = btn;//描画属性ボタンを記憶しておく
        // Cyan marks the button while the dialog is open; closing resets its background to null
        // and enables it again.
        byogaZokuseiButton.setBackground(Color.CYAN); //ボタンの色を変化させる
      }
      //初期設定処理
      this.myInit();
      // Height 386 leaves room for the button panel, whose content ends at y 361 (315 + 46).
      setSize(353,352+34);
      setResizable(false);
      setLocation(640,20);
      // Blocks here because the dialog is modal; by the time the constructor returns, result and
      // the draw info hold their final state.
      this.setVisible(true);         
    }//コンストラクタ
  
  //描画パラメータ設定
  private void setDrawInf(EgnLayerDrawInfo dinfo){
	  drawIinfo = dinfo;
  }//setDrawInf
  /**
   * Returns the caller's own object; after ENTRY it holds the edited kind, width and colours.
   */
  public EgnLayerDrawInfo getDrawInfo(){
	  return drawIinfo;
  }//getDrawInfo

    /**
     * Meaningful only once the constructor has returned, because the modal setVisible blocks until
     * a button or the window close sets it.
     */
    public int getResult(){
      return result; //設定結果
    } //getResult
    private void setResult(int result){
      this.result=result; //設定結果
    } //SetResult

    //線種名称
    private String getLineKindStr(int kind){
        // Kinds outside 1–8 fall through the switch and yield this empty string, so the kind label
        // shows blank.
        String kindStr = "";
        switch(kind){
                case 1:
                        kindStr = "実線";
                        break;
                case 2:
                        kindStr = "点線";
                        break;
                case 3:
                        kindStr = "破線";
                        break;
                case 4:
                        kindStr = "跳び破線";
                        break;
                case 5:
                        kindStr = "一点鎖線";
                        break;
                case 6:
                        kindStr = "二点鎖線";
                        break;
                case 7:
                        kindStr = "一点長鎖線";
                        break;
                case 8:
                        kindStr = "二点長鎖線";
                        break;
        }//switch
        return kindStr;
    }//getLineKindStr

    //初期
    private void myInit(){
      // Null layout: every component below is placed with absolute setBounds coordinates.
      this.getContentPane().setLayout(null);
      //アダプターの設定
      this.addWindowListener(new WinAdapter());

      //****************************** 枠色パネル
      this.addWakuColorPanel();
      //ボタンパネル
      this.addSousaPanel();

    }//myInit

    //操作パネル
    private void addSousaPanel(){
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(null);
      // Placed just below the frame panel, which spans y 47 to 312.
      buttonPanel.setBounds(2,315,341,46);
      this.getContentPane().add(buttonPanel); 
      //登録ボタン
      JButton kakuteiBtn = null;
      kakuteiBtn = new JButton("設定・終了");
      kakuteiBtn.setBounds(73,4,100,30);
      kakuteiBtn.setFont(font01);
      buttonPanel.add(kakuteiBtn);
      //アクションリスナー
      kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());
      //キャンセルボタン
      JButton cancelBtn = new JButton("キャンセル");
      cancelBtn.setBounds(183,4,100,30);
      cancelBtn.setFont(font01);
      buttonPanel.add(cancelBtn);
      //アクションリスナー
      cancelBtn.addActionListener(new CancelBtnAdapter());

    }//addSousaPanel

    //**************************************** 枠色パネル
    private void addWakuColorPanel(){
      //枠線
      String lineRedRate =Integer.toString(this.getDrawInfo().getLineRedRate());
      String lineGreenRate = Integer.toString(this.getDrawInfo().getLineGreenRate());
      String lineBlueRate = Integer.toString(this.getDrawInfo().getLineBlueRate());
      String lineTransRate = Integer.toString(this.getDrawInfo().getLineTrans());
      
      //線種パネル
      JPanel lineKindPanel = new JPanel();
      lineKindPanel.setLayout(null);
      lineKindPanel.setBounds(2,2,341,40);
      lineKindPanel.setBorder(new LineBorder(Color.black,1,true));
      this.getContentPane().add(lineKindPanel);
      JLabel senshuLbl = new JLabel("線種：");
      senshuLbl.setBounds(10,3,42,30);
      senshuLbl.setFont(font01);
      senshuLbl.setOpaque(true);
      lineKindPanel.add(senshuLbl);
      // Seeds the pending kind so that pressing settings without visiting the selector writes back
      // the original kind.
      lineKind = this.getDrawInfo().getLineKind();
      String lineKindStr = getLineKindStr(this.getDrawInfo().getLineKind());
      senshuSelectorLbl  = new JLabel(lineKindStr);
      senshuSelectorLbl.setBounds(57,3,60,30);
      senshuSelectorLbl.setFont(font01);
      senshuSelectorLbl.setOpaque(true);
      lineKindPanel.add(senshuSelectorLbl);
      JButton lineKindBtn = new JButton("線種変更");
      lineKindBtn.setBounds(130,4,90,30);
      lineKindBtn.setFont(font01);
      lineKindBtn.setActionCommand("LINE_KIND");
      lineKindBtn.addActionListener(this);
      lineKindPanel.add(lineKindBtn);
      //線の幅
      JLabel wakuLineWidthLbl =  new JLabel("線幅");
      wakuLineWidthLbl.setBounds(240,3,30,30);
      wakuLineWidthLbl.setOpaque(true);
      wakuLineWidthLbl.setFont(font01);
      lineKindPanel.add(wakuLineWidthLbl);
      //幅選択コンボボックス
      lineWidthChoice = new JComboBox();
      // Ten rows let all ten widths show without a scroll bar.
      lineWidthChoice.setMaximumRowCount(10); //最大10行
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
      int lineWidth = this.getDrawInfo().getLineWidth();
      // Width maps to index width-1, e.g. width 3 selects index 2, item "3". Per JComboBox rules,
      // 0 gives index -1 and clears the selection, and a width above 10 makes setSelectedIndex
      // throw IllegalArgumentException.
      lineWidthChoice.setSelectedIndex(lineWidth-1);
      // The item listener only repaints; the preview's width is updated in the LINE_WIDTH branch
      // of actionPerformed, which the action listener below triggers.
      lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
      lineWidthChoice.setBounds(275,4,60,30);  
      lineWidthChoice.setActionCommand("LINE_WIDTH");
      lineWidthChoice.addActionListener(this);
      lineKindPanel.add(lineWidthChoice);
      
      //枠線パネル
      JPanel wakuAllPanel = new JPanel();
      wakuAllPanel.setBounds(0,47,345,265);
      wakuAllPanel.setLayout(null);
      LineBorder lineborder = new LineBorder(Color.BLACK,1);
      TitledBorder tborder = new TitledBorder(lineborder,"枠線",TitledBorder.LEFT,TitledBorder.TOP,font01,Color.BLACK);
      wakuAllPanel.setBorder(tborder);
      this.getContentPane().add(wakuAllPanel);
      //**************************************　　テキストフィールド
      //テキストフィールド
      lineRedColorText = new JTextField();
      lineGreenColorText = new JTextField();
      lineBlueColorText = new JTextField();
      lineTokadoText = new JTextField();
      
      // Created before the sliders because each ColorChangeListener below holds a reference to it.
      colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText,lineGreenColorText,lineBlueColorText,lineTokadoText);
      colorSampleCanvasLine.setLineKind(this.getDrawInfo().getLineKind());
      // Uses the width from the draw info rather than the combo box, so the preview matches the
      // stored width even when the combo selection was cleared.
      colorSampleCanvasLine.setLineWidth(lineWidth);
      JPanel lineColorChoicePanel = new JPanel();
      lineColorChoicePanel.setBounds(10,25,230,50);
      lineColorChoicePanel.setLayout(null);
      lineColorChoicePanel.setBorder(new LineBorder(Color.black,1,true));
      wakuAllPanel.add(lineColorChoicePanel);
      colorSampleCanvasLine.setBounds(10,10,90,30);
      colorSampleCanvasLine.setBackground(new Color(240,240,240));
      lineColorChoicePanel.add(colorSampleCanvasLine);
      //色見本ボタン
      JButton colorChoiceButton = new JButton("色見本表示");
      colorChoiceButton.setBounds(110,10,100,30);
      colorChoiceButton.setFont(font01);
      colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
      colorChoiceButton.addActionListener(this);
      lineColorChoicePanel.add(colorChoiceButton);
      //***********************************************　　色スライダーパネル
      //************************************** 赤色RGB
      lineRedColorText.setText(lineRedRate);
      lineRedColorText.setEnabled(false);
      lineRedColorText.setDisabledTextColor(Color.BLUE); 
      // The slider range is 0–255 and it starts at the stored value; a stored value outside that
      // range makes the JSlider model throw IllegalArgumentException.
      lineRedColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,new Integer(lineRedRate).intValue());

      //***************************　　Colorpanel機能
      JPanel redPanel;
      // Each channel gets its own DUCreateColorPanel, given the label, field, initial text, slider
      // and the listener built for that channel.
      DUCreateColorPanel myColorPanel = new DUCreateColorPanel();
      String itemName = "赤色";
      // Binds the red field and slider to the preview, so moving the slider rewrites the field and
      // redraws the line.
      ChangeListener listener = new ColorChangeListener(lineRedColorText,lineRedColorSlider,this.colorSampleCanvasLine);
      redPanel = myColorPanel.createColorPanel(itemName,lineRedColorText,lineRedRate,lineRedColorSlider,listener);
      redPanel.setBounds(10,80,230,40);
      // Alpha 130 gives each channel panel a translucent tint of its own colour.
      redPanel.setBackground(new Color(255,0,0,130)); //赤（透過130）
      wakuAllPanel.add(redPanel);

      //**************************************緑色 RGB
      lineGreenColorText.setText(lineGreenRate);
      lineGreenColorText.setEnabled(false);
      lineGreenColorText.setDisabledTextColor(Color.BLUE); 
      // Same 0–255 range and starting-value rule as the red slider.
      lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,new Integer(lineGreenRate).intValue());
      //***************************　　Colorpanel機能
      JPanel greenPanel;
      myColorPanel = new DUCreateColorPanel();
      itemName = "緑色";
      listener = new ColorChangeListener(lineGreenColorText,lineGreenColorSlider,this.colorSampleCanvasLine);
      greenPanel = myColorPanel.createColorPanel(itemName,lineGreenColorText,lineGreenRate,lineGreenColorSlider,listener);
      greenPanel.setBounds(10,125,230,40);
      greenPanel.setBackground(new Color(0,255,0,130)); //緑（透過130）
      wakuAllPanel.add(greenPanel); 
      //***********************************************　青色RGB
      lineBlueColorText.setText(lineBlueRate);
      lineBlueColorText.setEnabled(false);
      lineBlueColorText.setDisabledTextColor(Color.BLUE); 
      // Same 0–255 range and starting-value rule as the red slider.
      lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,new Integer(lineBlueRate).intValue());
      //***************************　　Colorpanel機能
      JPanel bluePanel;
      myColorPanel = new DUCreateColorPanel();
      itemName = "青色";
      listener = new ColorChangeListener(lineBlueColorText,lineBlueColorSlider,this.colorSampleCanvasLine);
      bluePanel = myColorPanel.createColorPanel(itemName,lineBlueColorText,lineBlueRate,lineBlueColorSlider,listener);
      bluePanel.setBounds(10,170,230,40);
      bluePanel.setBackground(new Color(0,0,255,130)); //青（透過130）
      wakuAllPanel.add(bluePanel);
      //透過度
      lineTokadoText.setText(lineTransRate);
      lineTokadoText.setEnabled(false);
      lineTokadoText.setDisabledTextColor(Color.BLUE);
      // Transparency uses the same 0–255 range; its value is later stored through setLineTrans.
      lineTokaSlider= new JSlider(JSlider.HORIZONTAL,0,255,new Integer(lineTransRate).intValue());
      //透過色パネル
      JPanel lineTokaColorPanel;
      myColorPanel = new DUCreateColorPanel();
      itemName = "透過";
      listener = new ColorChangeListener(lineTokadoText,lineTokaSlider,this.colorSampleCanvasLine);
      lineTokaColorPanel = myColorPanel.createColorPanel(itemName,lineTokadoText,lineTransRate,lineTokaSlider,listener);
      lineTokaColorPanel.setBounds(10,215,230,40);
      lineTokaColorPanel.setBackground(new Color(50,50,50,130)); //灰色（透過130）
      wakuAllPanel.add(lineTokaColorPanel);            
      //*************** カラーサークル
      circle = new DUColorCircleCanvas(this.lineRedColorText,this.lineGreenColorText,this.lineBlueColorText,this.lineTokadoText,
                                               lineRedColorSlider,lineGreenColorSlider,lineBlueColorSlider,lineTokaSlider
                                             );
      // Sits to the right of the sample panel, at x 245, beside the four slider panels.
      circle.setBounds(245,25,90,90);
      wakuAllPanel.add(circle); 
    }//addWakuColorPanel
    //**********************************================ColorChangeListener class
    class ColorChangeListener implements ChangeListener{
            //スライダーと色見本フィールドを対応付ける
            private JTextField text = null;
            private JSlider slider = null;
            private DUColorSampleCanvasLine sampleCanvas = null;
            //コンストラクタ
            //スライダーと色見本フィールド
            public ColorChangeListener(JTextField textField,JSlider valueSlider,DUColorSampleCanvasLine canvas){
                    text = textField;
                    slider = valueSlider;
                    sampleCanvas = canvas;
            }//ColorChangeListener
            /**
             * Copies the slider value into the field as decimal text, e.g. slider 200 gives "200";
             * changeDrawParam later parses the field, not the slider, so the field is the value
             * that gets stored.
             */
            public void stateChanged(ChangeEvent e) {
                    //サンプル描画
                    text.setText(Integer.toString(slider.getValue()));
                    // The null check lets the listener work without a preview canvas.
                    if(sampleCanvas != null)sampleCanvas.repaint();
            }//stateChanged
    }//class ColorChangeListener
    //**********************************************************CircleResetChangeListener
    class CircleResetChangeListener implements ChangeListener{
        /**
         * Relies on the circle field, which is set only at the end of addWakuColorPanel.
         */
        public void stateChanged(ChangeEvent e) {
           //サークルをリセットする
           circle.myReset();
       }//stateChanged
    }//class CircleResetChangeListener
    //*****************************************************
    public void actionPerformed(ActionEvent e){
        // The three commands come from the kind button, the width combo and the colour-sample
        // button; each is tested on its own.
        String cmd = e.getActionCommand();
        //線種選択
        if(("LINE_KIND").equals(cmd)){
           // Opens the selector with the current pending kind and reads the chosen kind as soon as
           // its constructor returns.
           DialogLineKindSelector selector = new DialogLineKindSelector(jframe,"線種の選択",lineKind);
           String str = getLineKindStr(selector.getLineKind());
           //表示ラベルを変える
           senshuSelectorLbl.setText(str);
           //線種情報を変える
           lineKind = selector.getLineKind();
           // The line kind, width and colours are stored in the draw info only in changeDrawParam
           // when the 設定・終了 button is pressed.
           colorSampleCanvasLine.setLineKind(lineKind);
           // Only the preview changes here; the label and lineKind are the pending state.
           colorSampleCanvasLine.repaint();
        }
        //線幅変更
        if(("LINE_WIDTH").equals(cmd)){
                EgnUtilityUtility util = new EgnUtilityUtility();
     	    // Parses the selected item text, e.g. "4" gives width 4.
     	    colorSampleCanvasLine.setLineWidth(util.parseInt((String)lineWidthChoice.getSelectedItem()));
     	    colorSampleCanvasLine.repaint();
     	}
        //色見本表示
        if(("COLOR_SAMPLE_LINE").equals(cmd)){
               // Opens the sample dialog 415 pixels to the right of this dialog, level with its
               // top.
               DialogColorSample colorSampleDialog = new DialogColorSample(jframe,"色見本（枠色）",this.getLocation().x+415,this.getLocation().y);
               // Any result other than ENTRY leaves fields, sliders and preview unchanged.
               if(colorSampleDialog.getResult() == colorSampleDialog.ENTRY){
                      //色を変更する
                      //色を取得する
                      Color col = colorSampleDialog.getSelectedColor();
                      int red = col.getRed();
                      int green = col.getGreen();
                      int blue = col.getBlue();
                      // The sample colour's alpha goes into the transparency field, the same field
                      // the transparency slider drives.
                      int alpha = col.getAlpha();
                      lineRedColorText.setText(String.valueOf(red));
                      lineGreenColorText.setText(String.valueOf(green));
                      lineBlueColorText.setText(String.valueOf(blue));
                      lineTokadoText.setText(String.valueOf(alpha));
                      //スライダーの値を設定する
                      lineRedColorSlider.setValue(red);
                      lineGreenColorSlider.setValue(green);
                      lineBlueColorSlider.setValue(blue);
                      lineTokaSlider.setValue(alpha);
               }//if
          }//if
    }// actionPerformed
    
    //終了を処理
    private void closing(){
      //ボタンの色を戻す
      if(byogaZokuseiButton != null){
        // A null background returns the button to its look-and-feel default.
        byogaZokuseiButton.setBackground(null); //ボタンの色を変化させる
        byogaZokuseiButton.setEnabled(true);
      }
      this.setVisible(false);
      // Disposing ends the modal loop, so the constructor's setVisible call returns.
      this.dispose();  //ウィンドウを閉じる
    }//closing
   
    //変更を実行＝＝＝＝＝＝＝＝＝＝＝＝
    private boolean changeDrawParam(){
      // The line kind, width and colours are stored here.
      this.getDrawInfo().setLineKind(lineKind);
      // The width comes from the combo text, e.g. index 4 holds "5", which becomes width 5.
      EgnUtilityUtility util = new EgnUtilityUtility();
      //枠幅
      int lineWidth = util.parseInt((String)lineWidthChoice.getSelectedItem() );
          //パラメータ設定
      this.getDrawInfo().setLineWidth(lineWidth);
      //枠色
      int lineRedRate =  new Integer(lineRedColorText.getText()).intValue();
      // Fields are disabled, so the user cannot type in them; text that is not a number would make
      // new Integer throw NumberFormatException before any colour is stored.
      int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue();
      int lineBlueRate = new Integer(lineBlueColorText.getText()).intValue();
      int lineTrans = new Integer(lineTokadoText.getText()).intValue();
      //パラメータ設定
      this.getDrawInfo().setLineRedRate(lineRedRate);
      // Kind and width are already written by this point, so a parse failure above would leave
      // them changed while the colours stay old.
      this.getDrawInfo().setLineGreenRate(lineGreenRate);
      this.getDrawInfo().setLineBlueRate(lineBlueRate);
      this.getDrawInfo().setLineTrans(lineTrans);
      return true;
    }//changeDrawParam
    //==========================================枠幅ボックス
    class LineWidthItemChangeLitener implements ItemListener{
      public void itemStateChanged(ItemEvent event){
            // Each change fires DESELECTED for the old item and SELECTED for the new one;
            // returning on DESELECTED repaints once per change.
            if(event.getStateChange() == ItemEvent.DESELECTED){  
              //非選択状態（２）
              return;
            }//if
            //再描画
            colorSampleCanvasLine.repaint();
      }//itemStateChanged
    }//class LineWidthItemChangeLitener

    //設定・終了ボタン用＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    class SetteiEndBtnAdapter implements ActionListener{
       public void actionPerformed(ActionEvent e){
         // A result other than ENTRY from entry() would keep the dialog open with the result
         // unchanged; entry as shown always returns ENTRY.
         if(entry() != ENTRY)return;
         // Set only after entry has written the values, so ENTRY always means the draw info was
         // updated.
         setResult(ENTRY); //設定結果
         //クローズ処理
         closing();
       }//actionPerformed
    }//class SetteiEndBtnAdapter    
    //設定実行＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    private int entry(){
      // Writes kind, width and colours into the caller's draw info.
      changeDrawParam(); //内容変更
      
      return ENTRY;
    }//entry
    
    //キャンセルボタン用＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝　
    class CancelBtnAdapter implements ActionListener{
       public void actionPerformed(ActionEvent e){
            // Nothing is written to the draw info on this path.
            setResult(CANCEL); //設定結果
            //クローズ処理
            closing();
       }//actionPerformed
    }//class CancelBtnAdapter
    
    
    //ウィンドウ用＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝　
    class WinAdapter extends WindowAdapter{
      public void windowClosing(WindowEvent evt){
        // Closing with the window frame is treated exactly like the cancel button.
        setResult(CANCEL); //設定結果
        //クローズ処理
        closing();
      } //windowClosing
    }//class WinAdapter extends WindowAdapter

} //class DialogDrawAttributePolylineFree
