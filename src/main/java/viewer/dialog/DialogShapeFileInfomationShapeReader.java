/*
 * Loads a shape file into the viewer once the user has chosen geodetic system, coordinate system,
 * zone number and character code. The constructor stores a slash-normalized copy of the path and
 * shows the dialog. myOriginalButton adds a read button and a cancel button. The read listener
 * validates the combo indices and records ACTION. It then calls one of four EgnTopReaderShape
 * methods, runs a raster download, repaints the shared draw panel and closes. Cancel records
 * CANCEL and closes.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderShape;
import viewer.egn.EgnUtilityUtility;

public class DialogShapeFileInfomationShapeReader extends DialogAbstractShapeFileReader {

    /**
     * These constants hide any same-named inherited ones, so setResult calls in this class pass 0
     * for ACTION and 1 for CANCEL.
     */
    public static final int ACTION = 0;
    public static final int CANCEL = 1;

    public JButton readBtn = null;
    public JButton closeBtn = null;


    public DialogShapeFileInfomationShapeReader(String shpPathFile) {

        super(DialogAbstractShapeFileInfomation.MODE_SHAPE_READ,"シェープファイルを読み込む",shpPathFile,true);
        // The regex "\\\\" matches one backslash, so "C:\data\a.shp" is stored as "C:/data/a.shp";
        // the superclass above got the raw string.
        setArgShpPathFile(shpPathFile.replaceAll("\\\\","/"));
        System.out.println("DialogShapeFileInfomationShapeReader: constructor() Start");
        // Shown only after the path is stored, since the read listener reads it through
        // getArgShpPathFile.
        setVisible(true);
    }
    // *****************************************************************************************************************************************
    // ボタンのエベントなど
    // *****************************************************************************************************************************************
    @Override
    public void myOriginalButton() {
        String fontKind = "";
        int fontType = Font.PLAIN;
        int fontSize = 12;
        Font font01 = new Font(fontKind, fontType, fontSize);
        LineBorder lb01 = new LineBorder(Color.BLACK, 1, true);
        //*****************************************************************************************************************************************
        //読込みボタン
        //*****************************************************************************************************************************************
        JPanel buttonPanel = new JPanel();
        // With a null layout, placement comes only from the bounds: read spans x 2–232 and cancel
        // 252–382 inside this 410-wide panel.
        buttonPanel.setLayout(null);
        buttonPanel.setSize(410, 24);
        buttonPanel.setLocation(10,625);
        getContentPane().add(buttonPanel);

        readBtn = new JButton("シェープファイルを読み込む");
        readBtn.setBounds(2,2,230,20);
        readBtn.setFont(font01);
        readBtn.addActionListener(new FileReadBtnAdapter());
        buttonPanel.add(readBtn);
        //*****************************************************************************************************************************************
        //キャンセルボタン
        //*****************************************************************************************************************************************
        closeBtn = new JButton("キャンセル");
        closeBtn.setBounds(252,2,130,20);
        closeBtn.setFont(font01);
        closeBtn.addActionListener(new CancelBtnAdapter());
        buttonPanel.add(closeBtn);

    }

    /**
     * Index 0 in any combo means unset and returns with a message before the result is touched.
     */
    class FileReadBtnAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {

            System.out.println("FileReadBtnAdapter: actionPerformed() Start");
            System.out.println("FileReadBtnAdapter: actionPerformed() SOKUCHIKEI=" + getIndexSokuchikeiCombo());
            System.out.println("FileReadBtnAdapter: actionPerformed() ZAHYOKEI  =" + getIndexZahyokeiCombo());
            System.out.println("FileReadBtnAdapter: actionPerformed() KEINO     =" + getIndexKeinoCombo());
            //*****************************************************************************************************************************************
            //入力チェック
            //*****************************************************************************************************************************************
            EgnUtilityUtility  utilutil = new EgnUtilityUtility();
            //測地系が未設定の場合
            if(getIndexSokuchikeiCombo() == 0){
                System.out.println("FileReadBtnAdapter: actionPerformed() 測地系が未設定です！！");
                utilutil.showMessage("読み込むシェープファイルの測地系を設定して下さい。");
                return;
            }
            //座標系
            if(getIndexZahyokeiCombo() == 0){
                System.out.println("FileReadBtnAdapter: actionPerformed() 座標系が未設定です！！");
                utilutil.showMessage("読み込むシェープファイルの座標系を設定して下さい。");
                return;
            }
            //系番号
            if((getIndexZahyokeiCombo() == 2) && (getIndexKeinoCombo() == 0)){
                System.out.println("FileReadBtnAdapter: actionPerformed() 系番号が未設定です！！（平面直角座標系の場合は設定する必要があります）");
                utilutil.showMessage("読み込むシェープファイルの系番号を設定して下さい。\n平面直角座標系の場合は系番号を指定する必要があります。");
                return;
            }

            // Set only once the checks pass, so closing the window after a refusal cancels.
            DialogShapeFileInfomationShapeReader.this.setResult(ACTION);
            // Read only after validation, and passed unchanged to whichever reader runs.
            String mojiCode = getCharCode_Selected();
            //*****************************************************************************************************************************************
            //全世界　または、日本の　経度緯度」または平面直角座標系　のいずれを読み込む
            //*****************************************************************************************************************************************
            EgnTopReaderShape  topReader = new EgnTopReaderShape();
            // Each level uses separate if checks on the same index, so at most one reader call
            // runs: geodetic 2, coordinate 2 and zone 9 give readShapeJapanHeimen(path, mojiCode,
            // 9).
            if(getIndexSokuchikeiCombo() == 1) {
                //全世界-経緯度系
                if(getIndexZahyokeiCombo() == 1){
                    topReader.readShapeWorld(getArgShpPathFile(),mojiCode);
                }
                //全世界-平面直角座標系　系番号#
                if(getIndexZahyokeiCombo() == 2){
                    // Here the zone number comes before the character code, while
                    // readShapeJapanHeimen takes them the other way round.
                    topReader.readShapeWorldHeimen(getArgShpPathFile(),getIndexKeinoCombo(),mojiCode);
                }
            }
            if(getIndexSokuchikeiCombo() == 2) {
                //日本-経緯度系
                if(getIndexZahyokeiCombo() == 1){
                    topReader.readShapeJapan(getArgShpPathFile(),mojiCode);
                }
                //日本-平面直角座標系　系番号#
                if(getIndexZahyokeiCombo() == 2){
                    topReader.readShapeJapanHeimen(getArgShpPathFile(),mojiCode,getIndexKeinoCombo());
                }
            }
            //ラスターのダウンロードを行う
            EgnRasterDownLoad  raster = new EgnRasterDownLoad();
            // Runs after the reader call returns. If a reader or this download throws, the repaint
            // and closing are skipped while the result already reads ACTION.
            raster.downLoad();

            // The panel is reached through a static accessor and repainted after reading and
            // download, so it is redrawn from whatever state they produced.
            EgnStaticDrawParameter.getDrawPanel().repaint();

            // Closing comes last, so the ACTION result set earlier is in place by the time the
            // dialog closes.
            DialogShapeFileInfomationShapeReader.this.closing();
        }
    }
    /**
     * Records CANCEL (1) before closing, so the result is already set once the dialog has closed.
     */
    class CancelBtnAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            DialogShapeFileInfomationShapeReader.this.setResult(CANCEL);
            DialogShapeFileInfomationShapeReader.this.closing();
        }
    }



}
