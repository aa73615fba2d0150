/*
 * Lets the user place an image overlay on the canvas. A file dropped on the canvas supplies the
 * image path and the first corner, and mouse moves drive a live preview. drawZukei shows the image
 * half-transparent, fitted to the image's proportions, with its size figures. A left click far
 * enough below and right of the first corner fixes the rectangle and stores its four corners in
 * xyList. setGazoData then turns them into a segment, records an undoable add and may open the
 * attribute dialog. A right click cancels a pending corner.
 */
package viewer.edt;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * 画像オーバーレイ追加エディタ
 *
 */
public class EdtOverlayGazoAddEditor extends EdtAbstractZukeiEditor{

    /**
     * Canvas used as the drop target, the component the mouse adapters are attached to, and the
     * observer when drawing the preview.
     */
    private EgnAbstractDrawPanel canvas = null;

    /**
     * Delivers file drops on the canvas to MyDropTargetAdapter until removeListener deactivates
     * it.
     */
    private DropTarget			target;

    private MouseEventAdapter	mouseAdapter= new MouseEventAdapter();

    private MotionEventAdapter	motionAdapter = new MotionEventAdapter();

    /**
     * First corner in canvas pixels; -1 means no placement is in progress, which both the click
     * handler and drawZukei test.
     */
    private int pointX = -1;
    private int pointY = -1;
    /**
     * Second corner taken from the completing left click; it is only used inside mouseClicked.
     */
    private int pointX2 = -1;
    private int pointY2 = -1;
    /**
     * Latest cursor position from mouseMoved; -1 until the first move after a corner is set, so no
     * preview rectangle is drawn before then.
     */
    private int moveX = -1;
    private int moveY = -1;

    /**
     * Name and absolute path of the dropped file; the path uses '/' separators and is the key
     * under which the image is cached for the current layer.
     */
    private String fileName = "";
    private String pathFileName = "";
    /**
     * Pixel size of the original file, recorded only when drawZukei has to read the file; shown as
     * the image size and used for the magnification.
     */
    private int fileXSize = 0;
    private int fileYSize = 0;

    /**
     * 四角座標を表す各ノードを格納するArrayList<int[]> (x = [0], y = [1])
     */
    private ArrayList xyList = new ArrayList();

    /**
     * Image used within a single drawZukei call; it is cleared at the end, so each repaint looks
     * it up in the buffer again.
     */
    private Image image = null;

    public EdtOverlayGazoAddEditor(EgnAbstractDrawPanel can){
	// Creating the DropTarget attaches it to the canvas immediately, while the mouse adapters are
	// added only after a successful drop.
	this.canvas = can;
	//ドロップターゲット生成
	this.target = new DropTarget(this.canvas, new MyDropTargetAdapter());
    }

    /**
     * リスナーを削除する
     *
     */
    public void removeListener(){

	//マウスイベントアダプタ
	this.canvas.removeMouseListener(mouseAdapter);
	//マウスモーションイベントアダプタ
	this.canvas.removeMouseMotionListener(motionAdapter);

	// Deactivating stops drop events from reaching this editor once its mouse listeners are gone.
	target.setActive(false);
	target = null;
    }

    /**
     * 画像ファイルドラッグアンドドロップイベント処理
     *
     */
    private class MyDropTargetAdapter extends DropTargetAdapter {
	/**
	 * ドロップイベント
	 * @param de DropTargetDropEvent
	 */
	public void drop(DropTargetDropEvent de) {
	    // Any exception while reading the transfer data marks the drop as failed instead of
	    // propagating out of the drag-and-drop handler.
	    try {
		// ドロップしたデータを取得する
		Transferable t = de.getTransferable();
	    
		// Only file lists are accepted; other dropped content is rejected.
		if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
		    //ドロップを受け入れる
		    de.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		    //ファイル一覧を取得
		    List fileList = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
		    //ファイル名を取得
		    setFileName(de, fileList);

		    // The drop location becomes the first corner, so the next qualifying left click
		    // completes the rectangle.
		    pointX = de.getLocation().x;
		    pointY = de.getLocation().y;

		    //マウスイベントアダプタ
		    canvas.removeMouseListener(mouseAdapter);
		    //マウスモーションイベントアダプタ
		    canvas.removeMouseMotionListener(motionAdapter);

		    //マウスイベントアダプタ
		    canvas.addMouseListener(mouseAdapter);
		    //マウスモーションイベントアダプタ
		    canvas.addMouseMotionListener(motionAdapter);

		    // setGazoData sets this flag back to false once the overlay has been registered.
		    EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
		    //オーバーレイCanvas再描画
		    canvas.repaint();
		    de.dropComplete(true);
		} else {
		    de.rejectDrop();
		}
	    } catch (Exception ex) {
		de.dropComplete(false);
		System.out.println("drop() Error ////////////");
		ex.printStackTrace();
	    }
	}

	/**
	 * Takes only the first file of the list; an empty list leaves the previous name and path
	 * unchanged.
	 */
	private void setFileName(DropTargetDropEvent de, List fileList) {
	    for (int i=0; i < fileList.size(); i++) {
		//ファイルオブジェクトを取得
		File file = (File) fileList.get(i);
		fileName = file.getName();
		pathFileName = file.getAbsolutePath();
		//セパレータを"/"に変換
		pathFileName = pathFileName.replaceAll("\\\\","/");
		break; //ドロップされたものの中の１つだけ取得
	    }
	}

    }

    /**
     * ファイル名を取得する
     *
     */
    public String getFileName() {
	return fileName;
    }

    /**
     * パスファイル名を取得する
     *
     */
    public String getPathFileName() {
	return pathFileName;
    }

    /**
     * マウスイベントアダプタ
     *
     */
    class MouseEventAdapter extends MouseAdapter{
	/**
	 * The middle button is ignored, the left button starts or completes a placement, and the right
	 * button cancels a pending one.
	 */
	public void mouseClicked(MouseEvent me){
	    System.out.println("EdtGazoAddEditor:mouseClicked() START");
	    int btn = me.getButton();
	    if(btn == MouseEvent.BUTTON2){
		return;
	    }else if(btn == MouseEvent.BUTTON1){
		// With no first corner yet, this click becomes the first corner, and stale move and
		// second-corner values are cleared so no old preview is drawn.
		if(pointX == -1){
		    pointX = me.getX();
		    pointY = me.getY();
		    moveX = -1;
		    moveY = -1;
		    pointX2 = -1;
		    pointY2 = -1;
		    //再描画（部分的な再描画をしたほうがいいが）
		    canvas.repaint();
		    return;
		}
		pointX2 = me.getX();
		pointY2 = me.getY();

		// The click must be at least 10 pixels right of and below the first corner, or it is
		// ignored and the first corner stays. For example, with a first corner at (100,100), a
		// click at (105,200) does nothing.
		if(pointX2 < pointX + 10){
		    return;
		}
		if(pointY2 < pointY + 10){
		    return;
		}
		// The corners are normalised so that (x1,y1) is the top-left and (x2,y2) is the
		// bottom-right.
		int x1 = 0;
		int y1 = 0;
		int x2 = 0;
		int y2 = 0;

		if(pointX > pointX2){
		    x1 = pointX2;
		    x2 = pointX;
		}else{
		    x1 = pointX;
		    x2 = pointX2;
		}
		if(pointY > pointY2){
		    y1 = pointY2;
		    y2 = pointY;
		}else{
		    y1 = pointY;
		    y2 = pointY2;
		}
		//GazoPathが画像バッファにあるか調べる
		//なければIOでその画像を読み込みImageにセットし画像バッファに追加する
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex(); //現在のレイヤインデックスを取得
		// drawZukei normally has already cached a 300-pixel-wide copy under this path during the
		// preview.
		BufferedImage buffImage = EgnStaticDataBuffer.getGazoImage(layerIndex, pathFileName); //マップが未設定なら null を返す

		if(buffImage == null){
		    System.out.println("EdtGazoAddEditor: mouseClicked() buffImage is null !!!!!!!!!!!!!!!!!!!!!!!");
		    //IOから取得(ファイルがなければnullを返す)
		    EgnUtilityImage utilImage = new EgnUtilityImage();
		    // If the file cannot be read either, the click is dropped and the first corner remains
		    // set.
		    buffImage = utilImage.getFileImage(pathFileName);
		    if(buffImage == null){
			System.out.println("EdtGazoAddEditor: mouseClicked() utilImage.getFileImage() is null");
			return;
		    }else
			//画像をセットする
			EgnStaticDataBuffer.setGazoImage(layerIndex, pathFileName, buffImage);
		}
		if(buffImage == null){
		    buffImage = getClipboardBufferedImage();
		    if(buffImage == null){
			System.out.println("EdtGazoAddEditor: mouseClicked() ClipBoard is null");
			return;
		    }else{//クリップボードにマップがあった場合は画像バッファにセットする
			EgnStaticDataBuffer.setGazoImage(layerIndex, "Clip Board", buffImage);
		    }
		}
		//画像バッファにある場合は縦横比を考慮し座標を調整する
		if(buffImage != null){
		    //元画像の比率
		    double hirituX = (double)(x2 - x1) / (double)buffImage.getWidth();
		    double hirituY = (double)(y2 - y1) / (double)buffImage.getHeight();
		    if(hirituX > hirituY){
			x2 = (int) (x1 + ((double)buffImage.getWidth() * hirituY));
		    }else{
			y2 = (int) (y1 + ((double)buffImage.getHeight() * hirituX));
		    }
		}
		
		// Corners are stored top-left, top-right, bottom-right, bottom-left in screen pixels.
		int[] xy = new int[2];
		xy[0] = x1;
		xy[1] = y1;
		xyList.add(xy);

		xy = new int[2];
		xy[0] = x2;
		xy[1] = y1;
		xyList.add(xy);

		xy = new int[2];
		xy[0] = x2;
		xy[1] = y2;
		xyList.add(xy);

		xy = new int[2];
		xy[0] = x1;
		xy[1] = y2;
		xyList.add(xy);

		//画像データをセットする
		setGazoData();

		canvas.repaint();
	    }else if(btn == MouseEvent.BUTTON3){
		// Cancels only when a first corner exists; the adapters stay attached, so a later left
		// click starts a new corner with the last dropped path.
		if(pointX != -1){
		    pointX = -1;
		    pointY = -1;
		    moveX = -1;
		    moveY = -1;
		    pointX2 = -1;
		    pointY2 = -1;
		    //再描画（部分的な再描画をしたほうがいいが）
		    canvas.repaint();
		    return;
		}
	    }
	}
    }


    /**
     * 画像データをセットしてデータベースを呼び出す
     *
     */
    private void setGazoData(){

	//クリア(次回の画像登録のため)
	pointX = -1;
	pointY = -1;
	moveX = -1;
	moveY = -1;
	pointX2 = -1;
	pointY2 = -1;

	//画像属性を生成する
	//座標に開始終了点を付加し境界ポリゴンにする
	int[] xy = (int[]) xyList.get(0);
	// Appending a copy of the first corner closes the ring, so four corners become five points.
	int addXy[] = new int[2];
	addXy[0] = xy[0];
	addXy[1] = xy[1];
	xyList.add(addXy);
	EgnUtility util = new EgnUtility();
	// The list returned by changeDirection replaces xyList, and graphics2Coordinates then converts
	// those screen points using the canvas.
	xyList = util.changeDirection(xyList);
	System.out.println("EdtGazoAddEditor: setGazoData() xyList size()=" + xyList.size());
	EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(canvas, xyList);

	EgnAllPrimitive prim = new EgnAllPrimitive();

	for(int i = 0; i < coords.length; i++){
	    // Each point is added as Y_ido first and X_keido second.
	    prim.addCoordinate(coords[i].getY_ido(), coords[i].getX_keido());
	}
	//ファイル名のセパレータを"/"に変換
	String newPathFileName = pathFileName;
	newPathFileName = newPathFileName.replaceAll("\\\\","/");
	prim.setParameter("PathFileName", newPathFileName);
	//画像バッファをクリア
	EgnStaticDataBuffer.removeGazoImage(EgnStaticDataBuffer.getCurrentLayerIndex(), newPathFileName);
	//xyListをクリア
	xyList.clear();
	prim.setParameter("Radian", "0.0");

	//セグメントとダミーDBを設定する
	EgnSegment segment = new EgnSegment();
	segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_OVERLAYGAZO);
	segment.addPrimitive(prim);
	util.setSegmentAndDummyDB(segment);

	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
	// The index assumes setSegmentAndDummyDB appended the segment at the end of the current
	// layer's list.
	int targetSegIndex = layerInfo.getSegmentList().size() - 1; //追加したのでサイズマイナス１

	//Doを作成しスタックする
	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	// The undo entry receives its own deepCopy of the segment rather than the object that was
	// added to the layer.
	EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
	EgnDo dodo = new EgnDo();
	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
	dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_ADD);
	EgnDoUndoManager._doEntry(dodo);
	//フラグ変更
	EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

	//属性情報を参照/編集する画面を呼び出す(登録時は１を渡す)
	callDBEditor(targetSegIndex);
    }

    /**
     * Opens the add-mode attribute dialog for the new segment's index, titled with the layer name,
     * unless the single-field rule below suppresses it.
     */
    private void callDBEditor(int index){

	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
	EgnShapeDBHeader header = layerInfo.getDBHeader();
		    
	//フィールド項目が１つでその項目名が"NAIYO1$"で型が"C"文字型なら表示しない
	boolean call =true;
	if(header.getDBFieldNum() == 1){
	    String itemName = header.getDBField(0).getFieldName();
	    if("NAIYO1$".equals(itemName)){
		String type = header.getDBField(0).getFieldType();
		if("C".equals(type)){
		    call = false; //NAIYO1$ 文字型なら表示しない
		}
	    }
	}

	if(call){	    
	    DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(
		EgnStaticDrawParameter.getJFrame(),
		"追加（レイヤ名：" + layerInfo.getLayerName() + "）",
		DialogAttEditDataOneFromEditor.MODE_ADD, index
	    );
	    dialog = null;
	}
    }

    /**
     * マウスモーションイベントアダプタ
     *
     *
     */
    class MotionEventAdapter extends MouseMotionAdapter{
	public void mouseMoved(MouseEvent me){

	    // Moves arrive even when no corner is pending, but drawZukei ignores them until pointX is
	    // set.
	    moveX = me.getX();
	    moveY = me.getY();
	    canvas.repaint();
	}
    }

    /**
     * 画像ファイルを読み込んで描画する
     *
     */
    public void drawZukei(Graphics2D g) {

	// Nothing is drawn without a first corner. The preview appears only when the cursor is at
	// least 10 pixels right of and below it, the same rule the click uses.
	if(pointX == -1){
	    return;
	}


	EgnUtility util = new EgnUtility();
	util.drawCross(g, pointX - 2, pointY - 2);

	//マウス移動用のイベントが取得できない場合は何も処理しない
	if(moveX == -1){
	    return;
	}

	if(moveX < pointX + 10){
	    return;
	}
	if(moveY < pointY + 10){
	    return;
	}
	int x1 = 0;
	int y1 = 0;
	int x2 = 0;
	int y2 = 0;
	x1 = pointX;
	y1 = pointY;
	x2 = moveX;
	y2 = moveY;
	
	//GazoPathが画像バッファにあるか調べる
	//なければIOでその画像を読み込みImageにセットし画像バッファに追加する
	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex(); //現在のレイヤインデックスを取得
	// On a cache miss, the file is read, its original size recorded, and a 300-pixel-wide copy in
	// the same proportions cached for later repaints and the click. For example, a 1200x600 file
	// gives ysize = 600/1200*300 = 150.
	image = EgnStaticDataBuffer.getGazoImage(layerIndex, pathFileName); //マップが未設定なら null を返す

	if(image == null){
	    //ファイル名のセパレータを"/"に変換
	    pathFileName = pathFileName.replaceAll("\\\\","/");
	    //IOから取得(ファイルがなければnullを返す)
	    EgnUtilityImage utilImage = new EgnUtilityImage();
	    BufferedImage buffImage = utilImage.getFileImage(pathFileName);
	    if(buffImage == null){
		System.out.println("EdtGazoAddEditor: drawZukei() utilImage.getFileImage() is null");
		return;
	    }

	    fileXSize = buffImage.getWidth();
	    fileYSize = buffImage.getHeight();
	    //画像サイズを(もとの比率でサイズを変更するためにここで設定)
	    int xsize = 300;
	    int ysize = (int) (((double)buffImage.getHeight(utilImage.getImageObserver()) / (double)buffImage.getWidth(utilImage.getImageObserver())) * (double)xsize);
	    EgnUtilityImage ui = new EgnUtilityImage();
	    xsize = Math.abs(xsize);
	    ysize = Math.abs(ysize);
	    buffImage = ui.makeImage(0, 0, xsize, ysize, buffImage, new JPanel());
	    if(buffImage == null){
		System.out.println("EdtGazoAddEditor: drawZukei() buffImage is null");
		return;
	    }                 

	    //画像をセットする
	    EgnStaticDataBuffer.setGazoImage(layerIndex, pathFileName, buffImage);
	    image = buffImage;
	}

	//画像バッファにある場合は縦横比を考慮し座標を調整する
	double hirituX = 0.0;
	double hirituY = 0.0;
	    // The cached copy has the file's proportions, so this fit gives the same shape the
	    // completing click computes.
	    if(image != null){
	    //元画像の比率
	    hirituX = (double)(x2 - x1) / (double)image.getWidth(canvas);
	    hirituY = (double)(y2 - y1) / (double)image.getHeight(canvas);
	    if(hirituX > hirituY){
		x2 = (int) (x1 + ((double)image.getWidth(canvas) * hirituY));
	    }else{
		y2 = (int) (y1 + ((double)image.getHeight(canvas) * hirituX));
	    }
	}

	//画像外形を表示する
	Graphics2D g2d = g;
	// The 3-pixel outline sits about 2 pixels outside the box, so it frames the image rather than
	// covering its edge.
	BasicStroke widthStroke = new BasicStroke(3.0f);
	g2d.setStroke(widthStroke);
	Polygon p = new Polygon();
	p.addPoint(x1 - 2,y1 - 2);
	p.addPoint(x2 + 1,y1 - 2);
	p.addPoint(x2 + 1,y2 + 1);
	p.addPoint(x1 - 2,y2 + 1);
	g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
	g.drawPolygon(p);
	g.setColor(Color.BLACK);

	//倍率、画像サイズ及び表示サイズを表示する
	EgnUtilityImage utilImage = new EgnUtilityImage();
	int maxXsize = image.getWidth(utilImage.getImageObserver());
	int maxYsize = image.getHeight(utilImage.getImageObserver());
	// Magnification is the box width over the original file width; for example, a 150-pixel box
	// over a 600-pixel file shows 倍率=0.25.
	double xb = (double)(x2 - x1) / (double)fileXSize;

	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	String bairituStr = decimalFormat.format(xb);
	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	String imageInfo1 = "倍率=" + bairituStr;
	int xsize = utilutil.getStringWidthDots(g, imageInfo1);
	int ysize = utilutil.getStringHeightDots(g, imageInfo1);
	g.setColor(Color.WHITE);
	// Each label gets a white backing box sized from the measured text, placed 25 pixels right of
	// the bottom-right corner at 30, 50 and 70 pixels below it.
	g.fillRect(x2 + 25 - 3, y2 + 30 - ysize, xsize + 6, ysize + 5);
	g.setColor(Color.BLACK);
	g.drawString(imageInfo1, x2 + 25, y2 + 30);
	String imageInfo2 = "画像サイズ：X=" + fileXSize + " Y=" + fileYSize;
	xsize = utilutil.getStringWidthDots(g, imageInfo2);
	ysize = utilutil.getStringHeightDots(g, imageInfo2);
	g.setColor(Color.WHITE);
	g.fillRect(x2 + 25 - 3, y2 + 50 - ysize, xsize + 6, ysize + 5);
	g.setColor(Color.BLACK);
	g.drawString(imageInfo2, x2 + 25, y2 + 50);
	String imageInfo3 = "表示サイズ：X=" + (x2 - x1) + " Y=" + (y2 - y1);
	xsize = utilutil.getStringWidthDots(g, imageInfo3);
	ysize = utilutil.getStringHeightDots(g, imageInfo3);
	g.setColor(Color.WHITE);
	g.fillRect(x2 + 25 - 3, y2 + 70 - ysize, xsize + 6, ysize + 5);
	g.setColor(Color.BLACK);
	g.drawString(imageInfo3, x2 + 25, y2 + 70);
	if(image == null){
	    System.out.println("drawZukei() file getImage is null ERROR");
	    System.out.println("drawZukei() ... g.drawImage()=" + pathFileName);
	}else{
	    
	    // The image is drawn at 50% alpha so the map beneath shows through, and the composite is
	    // restored to opaque for later drawing on g.
	    AlphaComposite ac1 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f);
	    g.setComposite(ac1);
	    g.drawImage(image, x1, y1, x2 - x1, y2 - y1, canvas);
	    AlphaComposite ac2 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
	    g.setComposite(ac2);
	}
	// Clearing the field forces the next repaint to look the image up in the buffer again.
	image = null;
    }

    //Imageを取得
    private BufferedImage getClipboardBufferedImage(){
	// Reads the system clipboard's image and copies it into an ARGB buffer.
	return convertImageToBufferedImage(getClipboardImage());
    }

    //Image を取得
    private Image getClipboardImage(){
	Image image = null;
	Toolkit kit = Toolkit.getDefaultToolkit();
	Clipboard clip = kit.getSystemClipboard();
	try{
	    // An unsupported flavor or an I/O failure is turned into a null result rather than an
	    // exception.
	    image = (Image)clip.getData(DataFlavor.imageFlavor);
	}catch(UnsupportedFlavorException e){ //クリップボードイメージを取得対応外
	    return null;
	}catch(IOException e){     //クリップボード取得失敗
	    return null;
	}
	return image;
    }

    private BufferedImage convertImageToBufferedImage(Image img){
	// The copy is drawn at 50% alpha, so the returned buffer holds a half-transparent version of
	// the image.
	BufferedImage bimg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
	Graphics g = bimg.getGraphics();
	Graphics2D g2d = (Graphics2D)g;
	AlphaComposite ac1 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f);
	g2d.setComposite(ac1);
	g2d.drawImage(img, 0, 0, null);
	AlphaComposite ac2 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
	g2d.setComposite(ac2);
	g.dispose();
	return bimg;
    }

}
