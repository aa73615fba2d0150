package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import viewer.egn.EgnUtilityUtility;

/**
 * Modal palette of 130 fixed colours. Callers read getResult and getSelectedColor once the
 * constructor returns.
 */
public class DialogColorSample extends JDialog implements ActionListener {

    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);


    /**
     * Callers compare getResult() with ENTRY, a constant. CANCEL is a public instance field.
     */
    public static final int ENTRY = 0;
    public int CANCEL = 1;
    /**
     * Stays ENTRY unless CLOSE or closing the window sets CANCEL.
     */
    private int result = ENTRY;
    private JLabel colorlbl = null;
    private JButton[] btns = null;

    private Color selectedColor = null;


    public DialogColorSample(JFrame parent, String title, int x, int y) {

        // Modal, so setVisible(true) in the constructor blocks until closing() hides the dialog.
        super(parent, title, true);

        this.getContentPane().setLayout(null);

        int xsize = 680;
        int ysize = 600;
        setSize(xsize, ysize);
        setLocation(x, y);
        setResizable(false);
        setBackground(Color.RED);
        addWindowListener(new WinAdapter());
        myInit();

        setVisible(true);
    }

    public int getResult() {
        return result;
    }
    private void setResult(int r) {
        result = r;
    }

    private void setSelectedColor(Color col) {
        selectedColor = col;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }


    private void myInit() {

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(0, 0, 730, 730);
        this.getContentPane().add(panel);

        JLabel msgLbl = new JLabel("選択色");
        msgLbl.setBounds(187, 13, 40, 30);
        msgLbl.setFont(font01);
        msgLbl.setOpaque(true);
        panel.add(msgLbl);

        // Shown and returned as the selection until a palette button is pressed.
        Color initColor = new Color(0xc0c0c0);
        colorlbl = new JLabel(" ");
        colorlbl.setBounds(234, 10, 200, 36);
        colorlbl.setOpaque(true);
        colorlbl.setBackground(initColor);
        EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED, Color.white, Color.black);
        colorlbl.setBorder(border);
        panel.add(colorlbl);

        setSelectedColor(initColor);


        createColorCompo( panel );

        JButton kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(230, 520, 100, 30);
        kakuteiBtn.setActionCommand("KAKUTEI");
        kakuteiBtn.setFont(font01);
        panel.add(kakuteiBtn);
        kakuteiBtn.addActionListener(this);

        JButton cancelBtn = new JButton("閉じる");
        cancelBtn.setBounds(340, 520, 100, 30);
        cancelBtn.setActionCommand("CLOSE");
        cancelBtn.setFont(font01);
        panel.add(cancelBtn);
        cancelBtn.addActionListener(this);

    }


    private void createColorCompo(JPanel p) {


        // Index 0 is never assigned and stays 0, so the first button is opaque black (Color(int)
        // sets alpha to 255). The array must hold at least tate*yoko entries.
        int[] clMoo = new int[130];

        clMoo[  1]=0x696969;
        clMoo[  2]=0x808080;
        clMoo[  3]=0xA9A9A9;
        clMoo[  4]=0xC0C0C0;
        clMoo[  5]=0xD3D3D3;
        clMoo[  6]=0xDCDCDC;
        clMoo[  7]=0xF5F5F5;
        clMoo[  8]=0xFFFFFF;
        clMoo[  9]=0x800000;

        clMoo[ 10]=0x8B0000;
        clMoo[ 11]=0xFF0000;
        clMoo[ 12]=0xFF4500;
        clMoo[ 13]=0xFF8C00;
        clMoo[ 14]=0xFFA500;
        clMoo[ 15]=0xFFD700;

        clMoo[ 16]=0x808000;
        clMoo[ 17]=0xFFFF00;
        clMoo[ 18]=0xB8860B;
        clMoo[ 19]=0x8B4513;
        clMoo[ 20]=0xD2691E;
        clMoo[ 21]=0xDAA520;
        clMoo[ 22]=0xB22222;
        clMoo[ 23]=0xA52A2A;
        clMoo[ 24]=0xA0522D;
        clMoo[ 25]=0xCD853F;
        clMoo[ 26]=0xFF6347;
        clMoo[ 27]=0xFF7F50;
        clMoo[ 28]=0xCD5C5C;
        clMoo[ 29]=0xF4A460;
        clMoo[ 30]=0xBDB76B;
        clMoo[ 31]=0xFA8072;
        clMoo[ 32]=0xE9967A;
        clMoo[ 33]=0xFFA07A;
        clMoo[ 34]=0xF08080;
        clMoo[ 35]=0xDEB887;
        clMoo[ 36]=0xD2B48C;
        clMoo[ 37]=0xF0E68C;
        clMoo[ 38]=0xBC8F8F;
        clMoo[ 39]=0xEEE8AA;
        clMoo[ 40]=0xFFDEAD;
        clMoo[ 41]=0xF5DEB3;
        clMoo[ 42]=0xFFE4B5;
        clMoo[ 43]=0xFFDAB9;
        clMoo[ 44]=0xFFE4C4;
        clMoo[ 45]=0xFFEBCD;
        clMoo[ 46]=0xFFFACD;
        clMoo[ 47]=0xFAFAD2;
        clMoo[ 48]=0xFFEFD5;
        clMoo[ 49]=0xFAEBD7;
        clMoo[ 50]=0xF5F5DC;
        clMoo[ 51]=0xFFF8DC;
        clMoo[ 52]=0xFFFFE0;
        clMoo[ 53]=0xFFE4E1;
        clMoo[ 54]=0xFAF0E6;
        clMoo[ 55]=0xFDF5E6;
        clMoo[ 56]=0x7FFF00;

        clMoo[ 57]=0x7CFC00;
        clMoo[ 58]=0x006400;
        clMoo[ 59]=0x008000;
        clMoo[ 60]=0x00FF00;
        clMoo[ 61]=0x228B22;
        clMoo[ 62]=0x6B8E23;
        clMoo[ 63]=0x556B2F;
        clMoo[ 64]=0xADFF2F;
        clMoo[ 65]=0x9ACD32;
        clMoo[ 66]=0x32CD32;
        clMoo[ 67]=0x8FBC8F;
        clMoo[ 68]=0x90EE90;
        clMoo[ 69]=0x98FB98;
        clMoo[ 70]=0x00FF7F;
        clMoo[ 71]=0x00FA9A;
        clMoo[ 72]=0x20B2AA;
        clMoo[ 73]=0x2E8B57;
        clMoo[ 74]=0x3CB371;
        clMoo[ 75]=0x40E0D0;
        clMoo[ 76]=0x48D1CC;
        clMoo[ 77]=0x66CDAA;
        clMoo[ 78]=0x7FFFD4;
        clMoo[ 79]=0x008080;
        clMoo[ 80]=0x008B8B;
        clMoo[ 81]=0x00FFFF;
        clMoo[ 82]=0x00FFFF;
        clMoo[ 83]=0x00CED1;
        clMoo[ 84]=0x00BFFF;
        clMoo[ 85]=0x000080;
        clMoo[ 86]=0x00008B;
        clMoo[ 87]=0x0000CD;
        clMoo[ 88]=0x0000FF;
        clMoo[ 89]=0x191970;
        clMoo[ 90]=0x1E90FF;

        clMoo[ 91]=0x2F4F4F;
        clMoo[ 92]=0x4169E1;
        clMoo[ 93]=0x4682B4;
        clMoo[ 94]=0x5F9EAD;
        clMoo[ 95]=0x6495ED;
        clMoo[ 96]=0x708090;
        clMoo[ 97]=0x778899;
        clMoo[ 98]=0x87CEEB;
        clMoo[ 99]=0x87CEFA;
        clMoo[100]=0xADD8E6;
        clMoo[101]=0xAFEEEE;
        clMoo[102]=0xB0C4DE;
        clMoo[103]=0xB0E0E6;
        clMoo[104]=0xE0FFFF;
        clMoo[105]=0xE6E6FA;

        clMoo[106]=0x4B0082;
        clMoo[107]=0x9400D3;
        clMoo[108]=0x8A2BE2;
        clMoo[109]=0x9932CC;
        clMoo[110]=0x483D8B;
        clMoo[111]=0xBA55D3;
        clMoo[112]=0x6A5ACD;
        clMoo[113]=0x7B68EE;
        clMoo[114]=0x9370DB;
        clMoo[115]=0x800080;
        clMoo[116]=0x8B008B;
        clMoo[117]=0xFF00FF;

        clMoo[118]=0xFF00FF;
        clMoo[119]=0xFF1493;
        clMoo[120]=0xDC143C;
        clMoo[121]=0xC71585;
        clMoo[122]=0xFF69B4;
        clMoo[123]=0xDA70D6;
        clMoo[124]=0xDB7093;
        clMoo[125]=0xEE82EE;
        clMoo[126]=0xDDA0DD;
        clMoo[127]=0xFFB6C1;
        clMoo[128]=0xD8BFD8;
        clMoo[129]=0xFFC0CB;

        int[] clMoo2 = clMoo;

        // 色ボタン生成
        EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED, Color.white, Color.black);

        int tate = 13;
        int yoko = 10;

        // 13 rows by 10 columns gives 130 buttons, one per clMoo entry. Raising either count needs
        // a larger clMoo.
        btns = new JButton[tate*yoko];

        int index = 0;
        for(int i=0; i<tate; i++) {
            for(int j=0; j<yoko; j++) {

                JButton btn = new JButton("");
                // The index travels as the action command and is parsed back in actionPerformed.
                btn.setActionCommand(Integer.toString(index));
                btn.addActionListener(this);
                // Column j sits at x = 10 + j*65 and row i at y = 60 + i*35. The last row (i = 12)
                // spans 480 to 510, clear of the buttons at 520. The last column (j = 9) ends at
                // 655, inside the 680 width.
                btn.setBounds(10+(j*65), 60+(i*35), 60, 30);
                btn.setOpaque(true);
                btn.setBackground(new Color(clMoo2[index]));
                btn.setBorder(border);
                p.add(btn);

                btns[index] = btn;
                index++;
            }
        }
    }


    public void actionPerformed(ActionEvent e) {

        String cmd = e.getActionCommand();

        if (cmd.equals("CLOSE")) {
            setResult(CANCEL);
            closing();
        } else if (cmd.equals("KAKUTEI")) {
            setResult(ENTRY);
            closing();
        } else {

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // Commands that are not integers are ignored.
            if(!utilutil.checkInteger(cmd)) {
                return;
            }
            int index = utilutil.parseInt(cmd);
            // The chosen colour is read from the button's own background.
            Color col = btns[index].getBackground();

            // 現在の色保持用ラベルの背景を変更
            colorlbl.setBackground(col);
            // Kept even if the dialog later closes with CANCEL, so callers must check getResult
            // first.
            setSelectedColor(col);
        }
    }

    private void closing() {

        setVisible(false);
        dispose();
    }
    class WinAdapter extends WindowAdapter {

        /**
         * Closing the window counts as a cancel.
         */
        public void windowClosing(WindowEvent we) {

            setResult(CANCEL);
            closing();
        }
    }

}
