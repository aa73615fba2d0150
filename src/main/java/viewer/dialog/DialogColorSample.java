/*
 * Shows a modal grid of 130 fixed colour swatches and records which one the user clicks. Each
 * swatch button's action command is its index, which actionPerformed uses to read that button's
 * background into a sample label and into selectedColor. Because the dialog is modal, the
 * constructor does not return until the dialog closes. After that, the caller reads getResult() to
 * learn whether the user confirmed or closed, and getSelectedColor() for the colour. The confirm
 * button sets ENTRY, while the close button and the window's close box set CANCEL.
 */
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
     * Changed only by the confirm, close and window-close paths.
     */
    private int result = ENTRY;
    private JLabel colorlbl = null;
    /**
     * Position in this array equals the button's action command and its paletteRgb index.
     */
    private JButton[] btns = null;

    /**
     * Keeps the last clicked swatch even when the dialog ends with CANCEL, so callers need to
     * check getResult() before using it.
     */
    private Color selectedColor = null;


    /**
     * setVisible(true) on a modal dialog blocks until closing() hides it, so the result fields are
     * final once this returns.
     */
    public DialogColorSample(JFrame parent, String title, int x, int y) {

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

        // The grey shown before any click. It is the same value as paletteRgb[4].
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


        // Slot 0 is never assigned, so it stays 0 and the first swatch is black. new Color(int)
        // takes only the low 24 bits as RGB, so every swatch is opaque.
        int[] paletteRgb = new int[130];

        paletteRgb[  1]=0x696969;
        paletteRgb[  2]=0x808080;
        paletteRgb[  3]=0xA9A9A9;
        paletteRgb[  4]=0xC0C0C0;
        paletteRgb[  5]=0xD3D3D3;
        paletteRgb[  6]=0xDCDCDC;
        paletteRgb[  7]=0xF5F5F5;
        paletteRgb[  8]=0xFFFFFF;
        paletteRgb[  9]=0x800000;

        paletteRgb[ 10]=0x8B0000;
        paletteRgb[ 11]=0xFF0000;
        paletteRgb[ 12]=0xFF4500;
        paletteRgb[ 13]=0xFF8C00;
        paletteRgb[ 14]=0xFFA500;
        paletteRgb[ 15]=0xFFD700;

        paletteRgb[ 16]=0x808000;
        paletteRgb[ 17]=0xFFFF00;
        paletteRgb[ 18]=0xB8860B;
        paletteRgb[ 19]=0x8B4513;
        paletteRgb[ 20]=0xD2691E;
        paletteRgb[ 21]=0xDAA520;
        paletteRgb[ 22]=0xB22222;
        paletteRgb[ 23]=0xA52A2A;
        paletteRgb[ 24]=0xA0522D;
        paletteRgb[ 25]=0xCD853F;
        paletteRgb[ 26]=0xFF6347;
        paletteRgb[ 27]=0xFF7F50;
        paletteRgb[ 28]=0xCD5C5C;
        paletteRgb[ 29]=0xF4A460;
        paletteRgb[ 30]=0xBDB76B;
        paletteRgb[ 31]=0xFA8072;
        paletteRgb[ 32]=0xE9967A;
        paletteRgb[ 33]=0xFFA07A;
        paletteRgb[ 34]=0xF08080;
        paletteRgb[ 35]=0xDEB887;
        paletteRgb[ 36]=0xD2B48C;
        paletteRgb[ 37]=0xF0E68C;
        paletteRgb[ 38]=0xBC8F8F;
        paletteRgb[ 39]=0xEEE8AA;
        paletteRgb[ 40]=0xFFDEAD;
        paletteRgb[ 41]=0xF5DEB3;
        paletteRgb[ 42]=0xFFE4B5;
        paletteRgb[ 43]=0xFFDAB9;
        paletteRgb[ 44]=0xFFE4C4;
        paletteRgb[ 45]=0xFFEBCD;
        paletteRgb[ 46]=0xFFFACD;
        paletteRgb[ 47]=0xFAFAD2;
        paletteRgb[ 48]=0xFFEFD5;
        paletteRgb[ 49]=0xFAEBD7;
        paletteRgb[ 50]=0xF5F5DC;
        paletteRgb[ 51]=0xFFF8DC;
        paletteRgb[ 52]=0xFFFFE0;
        paletteRgb[ 53]=0xFFE4E1;
        paletteRgb[ 54]=0xFAF0E6;
        paletteRgb[ 55]=0xFDF5E6;
        paletteRgb[ 56]=0x7FFF00;

        paletteRgb[ 57]=0x7CFC00;
        paletteRgb[ 58]=0x006400;
        paletteRgb[ 59]=0x008000;
        paletteRgb[ 60]=0x00FF00;
        paletteRgb[ 61]=0x228B22;
        paletteRgb[ 62]=0x6B8E23;
        paletteRgb[ 63]=0x556B2F;
        paletteRgb[ 64]=0xADFF2F;
        paletteRgb[ 65]=0x9ACD32;
        paletteRgb[ 66]=0x32CD32;
        paletteRgb[ 67]=0x8FBC8F;
        paletteRgb[ 68]=0x90EE90;
        paletteRgb[ 69]=0x98FB98;
        paletteRgb[ 70]=0x00FF7F;
        paletteRgb[ 71]=0x00FA9A;
        paletteRgb[ 72]=0x20B2AA;
        paletteRgb[ 73]=0x2E8B57;
        paletteRgb[ 74]=0x3CB371;
        paletteRgb[ 75]=0x40E0D0;
        paletteRgb[ 76]=0x48D1CC;
        paletteRgb[ 77]=0x66CDAA;
        paletteRgb[ 78]=0x7FFFD4;
        paletteRgb[ 79]=0x008080;
        paletteRgb[ 80]=0x008B8B;
        paletteRgb[ 81]=0x00FFFF;
        paletteRgb[ 82]=0x00FFFF;
        paletteRgb[ 83]=0x00CED1;
        paletteRgb[ 84]=0x00BFFF;
        paletteRgb[ 85]=0x000080;
        paletteRgb[ 86]=0x00008B;
        paletteRgb[ 87]=0x0000CD;
        paletteRgb[ 88]=0x0000FF;
        paletteRgb[ 89]=0x191970;
        paletteRgb[ 90]=0x1E90FF;

        paletteRgb[ 91]=0x2F4F4F;
        paletteRgb[ 92]=0x4169E1;
        paletteRgb[ 93]=0x4682B4;
        paletteRgb[ 94]=0x5F9EAD;
        paletteRgb[ 95]=0x6495ED;
        paletteRgb[ 96]=0x708090;
        paletteRgb[ 97]=0x778899;
        paletteRgb[ 98]=0x87CEEB;
        paletteRgb[ 99]=0x87CEFA;
        paletteRgb[100]=0xADD8E6;
        paletteRgb[101]=0xAFEEEE;
        paletteRgb[102]=0xB0C4DE;
        paletteRgb[103]=0xB0E0E6;
        paletteRgb[104]=0xE0FFFF;
        paletteRgb[105]=0xE6E6FA;

        paletteRgb[106]=0x4B0082;
        paletteRgb[107]=0x9400D3;
        paletteRgb[108]=0x8A2BE2;
        paletteRgb[109]=0x9932CC;
        paletteRgb[110]=0x483D8B;
        paletteRgb[111]=0xBA55D3;
        paletteRgb[112]=0x6A5ACD;
        paletteRgb[113]=0x7B68EE;
        paletteRgb[114]=0x9370DB;
        paletteRgb[115]=0x800080;
        paletteRgb[116]=0x8B008B;
        paletteRgb[117]=0xFF00FF;

        paletteRgb[118]=0xFF00FF;
        paletteRgb[119]=0xFF1493;
        paletteRgb[120]=0xDC143C;
        paletteRgb[121]=0xC71585;
        paletteRgb[122]=0xFF69B4;
        paletteRgb[123]=0xDA70D6;
        paletteRgb[124]=0xDB7093;
        paletteRgb[125]=0xEE82EE;
        paletteRgb[126]=0xDDA0DD;
        paletteRgb[127]=0xFFB6C1;
        paletteRgb[128]=0xD8BFD8;
        paletteRgb[129]=0xFFC0CB;

        // 色ボタン生成
        EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED, Color.white, Color.black);

        // tate is the number of rows and yoko the number of columns. index runs row by row, so
        // index = i*10 + j.
        int tate = 13;
        int yoko = 10;

        // 13 rows by 10 columns gives 130 buttons, one per paletteRgb entry. Raising either count
        // needs a larger paletteRgb.
        btns = new JButton[tate*yoko];

        int index = 0;
        for(int i=0; i<tate; i++) {
            for(int j=0; j<yoko; j++) {

                JButton btn = new JButton("");
                btn.setActionCommand(Integer.toString(index));
                btn.addActionListener(this);
                // For index 23, i=2 and j=3, which places the button at x=205, y=130. The last
                // row, i=12, starts at y=480 and ends at 510, above the buttons at y=520.
                btn.setBounds(10+(j*65), 60+(i*35), 60, 30);
                btn.setOpaque(true);
                btn.setBackground(new Color(paletteRgb[index]));
                btn.setBorder(border);
                p.add(btn);

                btns[index] = btn;
                index++;
            }
        }
    }


    /**
     * KAKUTEI and CLOSE end the dialog. Any other command comes from a swatch and only updates the
     * selection, leaving the dialog open.
     */
    public void actionPerformed(ActionEvent e) {

        String cmd = e.getActionCommand();

        if (cmd.equals("CLOSE")) {
            // Leaves selectedColor as it was, so a clicked swatch is still readable but the result
            // marks it as not confirmed.
            setResult(CANCEL);
            closing();
        } else if (cmd.equals("KAKUTEI")) {
            setResult(ENTRY);
            closing();
        } else {

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // Any command that checkInteger rejects is ignored.
            if(!utilutil.checkInteger(cmd)) {
                return;
            }
            int index = utilutil.parseInt(cmd);
            // The colour is read back from the button, because paletteRgb is local to
            // createColorCompo. Indices come only from the 0-129 swatch commands.
            Color col = btns[index].getBackground();

            // 現在の色保持用ラベルの背景を変更
            colorlbl.setBackground(col);
            // Label and field change together, so the sample always shows what getSelectedColor()
            // will return.
            setSelectedColor(col);
        }
    }

    /**
     * Hiding the dialog is what releases the blocked constructor in the caller.
     */
    private void closing() {

        setVisible(false);
        dispose();
    }
    class WinAdapter extends WindowAdapter {

        public void windowClosing(WindowEvent we) {

            // Closing from the title bar counts as a cancel, like the close button.
            setResult(CANCEL);
            closing();
        }
    }

}
