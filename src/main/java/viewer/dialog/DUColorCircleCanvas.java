/*
 * Swing panel that paints a hue wheel and lets the user pick a colour from it with the mouse.
 * Pressing or dragging stores the pointer position and samples the pixel under it from an
 * off-screen copy of the wheel made in paint. The red, green, blue and a radius-derived
 * transparency go into the text fields and sliders passed to the constructor. Each repaint draws a
 * ring marker at the accepted position, and releasing the button clears it. A pick reads no colour
 * until paint has run once, because offImage starts null.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.PixelGrabber;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

//******************************************************************************
//*                                                                            *
//*  カラーサークル色選択処理用キャンバスクラス                                *
//*                                                                            *
//******************************************************************************
public class DUColorCircleCanvas extends JPanel {
	// テキストフィールド
    private JTextField redColorText = null;
    private JTextField greenColorText = null;
    private JTextField blueColorText = null;
    private JTextField tokadoText = null;
    // スライダー
    private JSlider redColorSlider = null;
    private JSlider greenColorSlider = null;
    private JSlider blueColorSlider = null;
    private JSlider tokaSlider = null;

    /**
     * Current pointer position for the marker and the pick; -1 means none. Press and drag set it;
     * release and myReset clear it.
     */
    private int px = -1;
    private int py = -1;
    /**
     * Last marker position that paint accepted, restored when the pointer goes too near the rim or
     * beyond it.
     */
    private int beforeX = -1;
    private int beforeY = -1;

    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    private MotionAdapter mouseMotion = new MotionAdapter();

    /**
     * Rebuilt on every paint and read by setMyColor; until the first paint it is null, and a pick
     * does nothing.
     */
    public Image offImage = null;

	//*********************************
	// コンストラクタ                 *
	//*********************************
    public DUColorCircleCanvas(JTextField r,JTextField g,JTextField b,JTextField t,
    						    JSlider rs,JSlider gs,JSlider bs,JSlider ts){
		this.redColorText = r;
		this.greenColorText = g;
		this.blueColorText = b;
		this.tokadoText = t;
		this.redColorSlider = rs;
		this.greenColorSlider = gs;
		this.blueColorSlider = bs;
		this.tokaSlider = ts;

		addMouseListener(mouseAdapter);
		addMouseMotionListener(mouseMotion);
    }

	//*************************************
	// 保持データ初期化処理               *
	//*************************************
    public void myReset(){
    	this.px = -1;
    	this.py = -1;
    	this.beforeX = -1;
    	this.beforeY = -1;
    	}

	//***********************************
	// getter
	//***********************************
    // キャンバス幅取得
    public int getCanvasWidth(){ return this.getWidth(); }
    // キャンバス高さ取得
    public int getCanvasHeight(){ return this.getHeight(); }

	//***********************************
	// JComponent処理                   *
	//***********************************
    public void update(Graphics g){
		// Skips the default background fill, since paint clears the whole area itself.
		paint(g);
		}

    public void paint(Graphics g){
		g.clearRect(0,0,getWidth(),getHeight());    // 背景を抹消する

		Graphics2D g2d = (Graphics2D)g;
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		Color col = new Color(100,100,100);
		double omomi = 3.25;
		// (247-52)/60 = 3.25
		// 輝度の値

		//*** 色を描く ***

		offImage = createImage(getWidth(),getWidth());
		Graphics gv = offImage.getGraphics();
		Graphics2D gv2 = (Graphics2D)gv;

		// Each pass paints one 2-degree arc starting at angle i, so neighbouring arcs overlap by a
		// degree and leave no gaps. The arc goes both on screen and into a square off-screen image
		// of side getWidth().
		for(int i=0;i<360;i++){
			// There are six 60-degree sectors; in each, one channel ramps in steps of 3.25 while
			// the other two stay at 247 and 34.
			if(i>=0 && i<60){
				int green = (int)(52+(omomi)*(i%60));
				green = green % 255;
				col = new Color(247,green,34);
				// green: 52 -> 243
				}
			if(i>=60 && i<120){
				int red = (int)(247-(omomi)*(i%60));
				red = red % 255;
				col = new Color(red,247,34);
				// red: 247 -> 55
				}
			if(i>=120 && i<180){
				int blue = (int)(52+(omomi)*(i%60));
				blue = blue % 255;
				col = new Color(34,247,blue);
				// blue: 52 -> 243
				}
			if(i>=180 && i<240){
				int green = (int)(247-(omomi)*(i%60));
				green = green % 255;
				col = new Color(34,green,247);
				// green: 247 -> 55
				}
			if(i>=240 && i<300){
				int red = (int)(52+(omomi)*(i%60));
				red = red % 255;
				col = new Color(red,34,247);
				// red: 52 -> 243
				}
			if(i>=300 && i<360){
				int blue = (int)(247-(omomi)*(i%60));
				blue = blue % 255;
				col = new Color(247,34,blue);
				// blue: 247 -> 55
				}
			g2d.setColor(col);
			g2d.fillArc(0,0,getWidth()-1,getHeight()-1,i,2);

			gv2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			gv2.setColor(col);
			gv2.fillArc(0,0,getWidth()-1,getHeight()-1,i,2);

			//*** 選択位置のマーカーを描く ***
			if(px!=-1){
				int cx = getWidth()/2;
				int cy = getHeight()/2;
				int sizex = Math.abs(px-cx);
				int sizey = Math.abs(py-cy);
				int hankei = (int)Math.sqrt(Math.pow(sizex,2)+Math.pow(sizey,2));
				// On a 200 px wide wheel (centre 100) the limit is 93, so a point 95 px from the
				// centre snaps back to the last accepted position.
				if(hankei>=(getWidth()/2)-7){
					px = beforeX;
					py = beforeY;
				}
				// The marker is drawn on every pass, so the final pass leaves it on top of the
				// last arc.
				g2d.setColor(Color.BLACK);
				g2d.drawArc(px-5,py-5,10,10,0,360);
				g2d.setColor(Color.WHITE);
				g2d.drawArc(px-6,py-6,12,12,0,360);
				beforeX = px;
				beforeY = py;
			}
			}
		// Releases only the off-screen graphics; offImage itself stays for setMyColor.
		gv.dispose();
		//*** 枠を描く ***
		Polygon polygon = new Polygon();
		polygon.addPoint(0,0);
		polygon.addPoint(getWidth()-1,0);
		polygon.addPoint(getWidth()-1,getHeight()-1);
		polygon.addPoint(0,getHeight()-1);
		polygon.addPoint(0,0);
		g2d.setColor(Color.BLACK);
		g2d.draw(polygon);
		}

    //****************************************************************
    // 色取得処理                                                    *
	//****************************************************************
	private void setMyColor(){
  		try{
  		if(offImage==null) return;
		// forceRGB true makes getPixels return an int array in the default ARGB layout.
		PixelGrabber pg = new PixelGrabber(offImage,0,0,getCanvasWidth(),getCanvasHeight(),true);
  		if(pg.grabPixels()==false){
  			return;
  			}
  		int p[] = (int[])pg.getPixels();
  		if(p==null){
  			return;
  			}
  		// The index is row-major: at width 200, the point (50,30) maps to 30*200+50 = 6050.
  		// Out-of-range indexes return without any change.
  		int index = py*this.getCanvasWidth()+px;	// 行列の取得
  		if(index<0) return;
  		if(index>=p.length) return;

  		// 半径の最大値の計算
  		int sizex = (getWidth()/2);
		int sizey = (getHeight()/2);
		// This is the distance from the centre to a corner: about 141 for a 200 by 200 panel.
		int max_hankei = (int)Math.sqrt(Math.pow(sizex,2)+Math.pow(sizey,2));

  		// 半径の計算
  		int cx = getWidth()/2;
		int cy = getHeight()/2;

		sizex = Math.abs(px-cx);
		sizey = Math.abs(py-cy);
		int hankei = (int)Math.sqrt(Math.pow(sizex,2)+Math.pow(sizey,2));

		// Uses the same rim limit as paint, so a point the marker would reject never changes the
		// colour.
		if(hankei>=(getWidth()/2)-7) return;

		// 透過度の計算
		double hiritu = (double)hankei/(double)max_hankei;
		// Alpha grows with distance from the centre. A radius of 70 of 141 gives 0.496*500 = 248,
		// the centre gives 0, which is raised to 30, and from about 72 px on the value is clamped
		// to 255.
		int newA = (int)(500*hiritu);
		if(newA<30) newA = 30;
		if(newA>255) newA = 255;

		// ここから色情報の取得
		int r = (p[index] & 0x00FF0000) >> 16;
		int g = (p[index] & 0x0000FF00) >> 8;
		int b = (p[index] & 0x000000FF) >> 0;

		redColorText.setText(Integer.toString(r));
        greenColorText.setText(Integer.toString(g));
        blueColorText.setText(Integer.toString(b));
        // The transparency field and slider may be null and are then skipped; the colour fields
        // and sliders are used without a null check.
        if(tokadoText!=null) tokadoText.setText(Integer.toString(newA));
        redColorSlider.setValue(r);
        greenColorSlider.setValue(g);
        blueColorSlider.setValue(b);
        if(tokaSlider!=null) tokaSlider.setValue(newA);
		} catch(Exception e){
  			System.out.println("DUColorCircleCanvas:setMyColor() START e="+e.toString());
  			e.printStackTrace();
  			}
		}

	//***************************************
	//* カラーサークルの内容を再描画        *
	//***************************************
	private void repaintCircle(){
		this.repaint();
		}

	//***************************************
	//* マウスクリックイベントリスナ        *
	//***************************************
  	class MouseEventAdapter extends MouseAdapter{
   	// マウスクリックイベントリスナ
   		public void mouseClicked(MouseEvent me){
   		}
    // マウスプレスドイベントリスナ
    public void mousePressed(MouseEvent me){
    	// The colour is picked before the repaint; paint then validates the marker position.
    	px = me.getX();
    	py = me.getY();
    	setMyColor();
    	repaintCircle();
    }
    // マウスリリーズドイベントリスナ
    public void mouseReleased(MouseEvent me){
    	// A px of -1 hides the marker on the next paint, while the chosen values stay in the
    	// fields.
    	px = -1;
    	py = -1;
    	repaintCircle();
    	}
	}
	//***************************************
	//* マウスモーションイベントリスナ      *
	//***************************************
	class MotionAdapter extends MouseMotionAdapter{
	public void mouseDragged(MouseEvent me){
		// Repeats the same steps as a press for every drag event.
		px = me.getX();
		py = me.getY();
    	setMyColor();
    	repaintCircle();
        }
	}
}
