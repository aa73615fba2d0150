/*
 * Collects the shape file's geodetic system, coordinate system, zone number and character code,
 * then passes them with the input shape path and output GeoJSON path to a new DialogGeojsonParam.
 * The constructor hands the raw shape path to the superclass, stores slash-normalized copies of
 * both paths and shows the dialog. myOriginalButton adds a create button and a close button to the
 * content pane. The create listener validates the inherited combo selections before reading the
 * stored paths, and the close listener records a cancel result.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import viewer.egn.EgnUtilityUtility;

public class DialogShapeFileInfomationGeojsonWriter extends DialogAbstractShapeFileReader {

    /**
     * Public and assigned only in myOriginalButton, so both stay null until that method has run.
     */
    public JButton geojsonBtn = null;
    public JButton closeBtn = null;

    /**
     * The superclass receives shpPathFile unchanged; only the copies stored through the setters
     * below are normalized.
     */
    public DialogShapeFileInfomationGeojsonWriter(String shpPathFile,String geoPathFile) {
        super(DialogAbstractShapeFileInfomation.MODE_SHAPE_GEOJSON,"シェープファイルからgeojsonファイルを作成する",shpPathFile,true);
        // replaceAll takes a regex, so "\\\\" matches one backslash and "C:\data\a.shp" becomes
        // "C:/data/a.shp"; a null argument throws NullPointerException here.
        setArgShpPathFile(shpPathFile.replaceAll("\\\\","/"));
        setArgGeoPathFile(geoPathFile.replaceAll("\\\\","/"));

        // Shown only after both paths are stored, because the create listener reads them back.
        setVisible(true);
    }
    @Override
    public void myOriginalButton() {
        String fontKind = "";
        int fontType = Font.PLAIN;
        int fontSize = 12;
        Font font01 = new Font(fontKind, fontType, fontSize);
        LineBorder lb01 = new LineBorder(Color.BLACK, 1, true);
        // *****************************************************************************************************************************************
        // geojson作成ボタン
        // *****************************************************************************************************************************************
        JPanel buttonPanel = new JPanel();
        // With a null layout, children appear only where their explicit bounds put them: the
        // buttons span x 2–212 and 242–372 inside this 376-wide panel.
        buttonPanel.setLayout(null);
        buttonPanel.setSize(376, 24);
        buttonPanel.setLocation(10, 625);
        getContentPane().add(buttonPanel);

        geojsonBtn = new JButton("geojsonファイルを作成する");
        geojsonBtn.setBounds(2, 2, 210, 20);
        geojsonBtn.setFont(font01);
        geojsonBtn.addActionListener(new GeojsonWriteBtnAdapter());
        buttonPanel.add(geojsonBtn);
        // *****************************************************************************************************************************************
        // キャンセルボタン
        // *****************************************************************************************************************************************
        closeBtn = new JButton("閉じる");
        closeBtn.setBounds(242, 2, 130, 20);
        closeBtn.setFont(font01);
        closeBtn.addActionListener(new CancelBtnAdapter());
        buttonPanel.add(closeBtn);

    }

    /**
     * Checks the combos in order and stops at the first unset one with a message; index 0 means
     * unset in each.
     */
    class GeojsonWriteBtnAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            System.out.println("GeojsonWriteBtnAdapter: actionPerformed()START");
            System.out.println("GeojsonWriteBtnAdapter: getCharCode_Selected() MOJI CODE =" + getCharCode_Selected());
            System.out.println("GeojsonWriteBtnAdapter: getArgShpPathFile() SHAPE FILE PATH   =" + getArgShpPathFile());
            System.out.println("GeojsonWriteBtnAdapter: getArgGeoPathFile() GEOJSOn FILE PATH =" + getArgGeoPathFile());

            System.out.println("GeojsonWriteBtnAdapter: actionPerformed() SOKUCHIKEI=" + getIndexSokuchikeiCombo());
            System.out.println("GeojsonWriteBtnAdapter: actionPerformed() ZAHYOKEI  =" + getIndexZahyokeiCombo());
            System.out.println("GeojsonWriteBtnAdapter: actionPerformed() KEINO     =" + getIndexKeinoCombo());

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            //測地系（全世界・日本）のチェック
            String geoKind = "";
            // Index 1 maps to "WORLD" and 2 to "JAPAN"; any other index, including 0, is refused.
            if(getIndexSokuchikeiCombo() == 1){
                geoKind = "WORLD";
            }else if(getIndexSokuchikeiCombo() == 2){
                geoKind = "JAPAN";
            }else{
                utilutil.showMessage("読み込むシェープファイルの測地系を設定して下さい。");
                return;
            }
            //座標系（経緯度ｏｒ平面直行）のチェック
            String coodinate = "";
            // Index 1 maps to "IDOKEIDO" and 2 to "HEIMEN"; any other index stops here.
            if(getIndexZahyokeiCombo() == 1){
                coodinate = "IDOKEIDO";
            }else if(getIndexZahyokeiCombo() == 2){
                coodinate = "HEIMEN";
            }else{
                utilutil.showMessage("読み込むシェープファイルの座標系を設定して下さい。");
                return;
            }
            //系番号の指定
            int keiNo = getIndexKeinoCombo();
            // The zone number is required only for index 2: coordinate index 2 with zone 0 stops
            // here, while coordinate index 1 with zone 0 passes and hands 0 on.
            if(getIndexZahyokeiCombo() == 2 && (keiNo == 0)){
                utilutil.showMessage("読み込むシェープファイルの系番号を設定して下さい。\n平面直角座標系の場合は系番号を指定する必要があります。");
                return;
            }

            //文字コード
            String mojiCode = getCharCode_Selected();

            // A fixed value for the third argument, kept apart from the user's character code in
            // mojiCode.
            String mSyubetu 	   =  "SJIS";
            String mInputShpFile   =  getArgShpPathFile();
            String mOutputGeoFile  =  getArgGeoPathFile();
            // Creating this dialog is the listener's last step; the reference is not used
            // afterwards, and this dialog stays open.
            DialogGeojsonParam  dialog = new DialogGeojsonParam(
                    mInputShpFile,
                    mOutputGeoFile,
                    mSyubetu,
                    mojiCode,
                    geoKind,
                    coodinate,
                    keiNo
            );
        }
    }
    /**
     * CANCEL is not declared in this class, so the inherited constant is the one used.
     */
    class CancelBtnAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // CANCEL is set before closing so that it is already in place once the dialog has
            // closed.
            DialogShapeFileInfomationGeojsonWriter.this.setResult(CANCEL);
            DialogShapeFileInfomationGeojsonWriter.this.closing();
        }
    }

}
