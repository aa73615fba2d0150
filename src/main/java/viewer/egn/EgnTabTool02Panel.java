/*
 * Builds a grey tool panel of absolutely placed buttons, each of which is a drop target for files
 * dragged in from outside the application. Each button gets its own DropTargetAdapter subclass.
 * The two encoding buttons take the first dropped txt or csv file, derive an output path from it
 * with a suffix, and hand both paths to a converter. Two more buttons are added only when
 * EgnStaticDefine.isJSAT() is true; they read a dropped csv into the currently selected layer.
 * Those two share one adapter class and differ only in their label text, which the adapter reads
 * back to decide whether to clear first.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import viewer.dialog.DialogCsvMerge;

/**
 * The layout is null, so every child must be placed with setBounds, and all content is created
 * once from the constructor.
 */
public class EgnTabTool02Panel extends JPanel{
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	/**
	 * This font is built once, when the class loads, from the three static fields above, so
	 * changing those fields later does not alter it.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);

	//CSV結合ダイアログに渡すボタン
	private JButton btnCsvMerge = null;

	///////////////////////////////////////////////////////////////
	//コンストラクタ
	public EgnTabTool02Panel(){
		// 初期化メソッド
		myInit();
	}
	///////////////////////////////////////////////////////////////
	//初期化メソッド
	private void myInit(){
		//コンポーネントは絶対位置で配置する
		setLayout(null);

		//パネルの背景色を設定
		setBackground(new Color(0xaaaaaa));

		//ボタン用ボーダー
		Border borderBtn = new BevelBorder(BevelBorder.RAISED, Color.white, Color.black);

		//メッセージ -----------------------------------------------------------
		JLabel msgLbl = new JLabel("<html>　シェープファイル関連以外のツールです。ファイルを該当場所にドラッグして下さい。<br>　※ボタンの上にマウスをあてるとそのツールの説明が表示されます。</html>");
		// Under the null layout these bounds are the label's only placement. The conversion
		// buttons below sit at y=60 and y=145 and are 76 high, so the first ends at 136 and leaves
		// a 9-pixel gap.
		msgLbl.setBounds(10, 10, 650, 40);
		msgLbl.setFont(font01);
		// A JLabel is transparent by default, so without this call the light background colour set
		// next would not be painted.
		msgLbl.setOpaque(true);
		msgLbl.setBackground(new Color(0xfafafa));
		add(msgLbl);

		//テキストファイル文字コード変換（SJIS -> UTF8）ボタン -----------------------------------------------------------
		JButton btnConv2UTF8 = new JButton(getSystemIconImage("テキストSJIS_UTF8変換.jpg"));
		// HTML text lets the tooltip break lines with <br>, and it names the same two extensions
		// that the drop handler checks.
		btnConv2UTF8.setToolTipText("<html>"
								+"【テキストファイル文字コード変換ツール SJIS(MS932) ---> UTF-8】<br>"
								+"・ここへ拡張子が「txt」または「csv」のテキストファイルをドラッグして下さい。<br>"
								+"・UTF-8に変換されたテキストデータが同じフォルダに作成されます。"
								+"</html>");
		btnConv2UTF8.setBounds(10, 60, 271, 76);
		btnConv2UTF8.setFont(font01);
		btnConv2UTF8.setBackground(new Color(0xd2d2ff));
		btnConv2UTF8.setBorder(borderBtn);
		add(btnConv2UTF8);
		// ドロップ先に設定
		MyDropTarget2UTF8ConvAdapter adpConv2UTF8 = new MyDropTarget2UTF8ConvAdapter();
		// Constructing a DropTarget on a component registers it as that component's drop target,
		// so the local variable need not be kept. Drops on the button then reach the adapter's
		// drop method.
		DropTarget myDropTarget = new DropTarget(btnConv2UTF8,adpConv2UTF8);

		//テキストファイル文字コード変換（UTF8 -> SJIS）ボタン -----------------------------------------------------------
		JButton btnConv2MS932 = new JButton(getSystemIconImage("テキストUTF8_SJIS変換.jpg"));
		btnConv2MS932.setToolTipText("<html>"
				+"【テキストファイル文字コード変換ツール  UTF-8 ---> SJIS(MS932)】<br>"
				+"・ここへ拡張子が「txt」または「csv」のテキストファイルをドラッグして下さい。<br>"
				+"・SJIS(MS932)に変換されたテキストデータが同じフォルダに作成されます。"
				+"</html>");
		btnConv2MS932.setBounds(10, 145, 271, 76);
		btnConv2MS932.setFont(font01);
		btnConv2MS932.setBackground(new Color(0xd2d2ff));
		btnConv2MS932.setBorder(borderBtn);
		add(btnConv2MS932);
		// ドロップ先に設定
		MyDropTarget2MS932ConvAdapter adpConv2MS932 = new MyDropTarget2MS932ConvAdapter();
		// This uses the same wiring as the first button, but with the adapter that converts in the
		// opposite direction.
		DropTarget myDropTarget2 = new DropTarget(btnConv2MS932,adpConv2MS932);

		//以下はＪＳＡＴのときだけボタンを加える
		if(EgnStaticDefine.isJSAT()){
			JButton btnJSATAdrColChg = new JButton("<html>主題図：JSAT 区域ポリゴン色替え（新規）</html>");
			btnJSATAdrColChg.setBounds(30,  250, 360, 50);
			btnJSATAdrColChg.setFont(font01);
			btnJSATAdrColChg.setBackground(new Color(70, 190, 255));
			add(btnJSATAdrColChg);
			// ドロップ先に設定
			MyDropTargetJSATAdrColChgAdapter adpJSATAdrColChg = new MyDropTargetJSATAdrColChgAdapter();
			// Each button gets its own adapter instance. The adapter tells the two buttons apart
			// by the text of the component the file lands on, not by which instance handles the
			// drop.
			DropTarget myDropTarget3 = new DropTarget(btnJSATAdrColChg,adpJSATAdrColChg);

			// This matches the first colour button except that the label contains 追加 instead of
			// 新規, which makes the adapter pass false as the clear flag to the reader.
			JButton btnJSATAdrColChg2 = new JButton("<html>主題図：JSAT 区域ポリゴン色替え（追加）</html>");
			btnJSATAdrColChg2.setBounds(30,  320, 360, 50);
			btnJSATAdrColChg2.setFont(font01);
			btnJSATAdrColChg2.setBackground(new Color(70, 190, 255));
			add(btnJSATAdrColChg2);
			// ドロップ先に設定
			MyDropTargetJSATAdrColChgAdapter adpJSATAdrColChg2 = new MyDropTargetJSATAdrColChgAdapter();
			DropTarget myDropTarget4 = new DropTarget(btnJSATAdrColChg2,adpJSATAdrColChg2);

		}

	}
	///////////////////////////////////////////////////////////////
	// 実際に使用する関数
	///////////////////////////////////////////////////////////////
	//fileName = 画像ファイル名
	private ImageIcon getSystemIconImage(String fileName){
		// Loads the named image through EgnUtilityImage and wraps it in an icon. On any exception
		// it returns null, and the JButton is then created without an image.
		ImageIcon icon = new ImageIcon();
		Image img= null;
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			img = ui.getSystemImage(fileName);
		}
		catch(Exception e){
			System.out.println("EgnChizuPanel: drawJapan() e="+e.toString());
			e.printStackTrace();
			return null;
		}
		icon.setImage(img);
		return icon;
	}

	///////////////////////////////////////////////////////////////
	//テキストファイル文字コード変換（SJIS→UTF8）：DropTarget用構造体
	private class MyDropTarget2UTF8ConvAdapter extends DropTargetAdapter{
		/**
		 * dragEnter and dragExit only fetch the target component and discard it, so the drag gets
		 * no visual feedback from this adapter.
		 */
		@Override
		public void dragEnter(DropTargetDragEvent dtde){
			dtde.getDropTargetContext().getComponent();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			dte.getDropTargetContext().getComponent();
		}

		@Override
		public void drop(DropTargetDropEvent dtde){
			// Any transfer that is not a file list is ignored without accepting the drop.
			// Exceptions from getTransferData or from the conversion are caught and only printed,
			// so the user sees no message in that case.
			try{
				dtde.getDropTargetContext().getComponent();
	            Transferable transfer = dtde.getTransferable();
				//ファイルがドラッグされた場合のみ
				if(transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
	                // The drop is accepted before getTransferData is called, because a drop's data
	                // is only reliably available once the drop has been accepted.
	                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	                //ドロップファイル名の取得
	                List<File> fileList = (List<File>)transfer.getTransferData(DataFlavor.javaFileListFlavor);

					dropExecute(fileList, dtde);
				}
			}catch(Exception ex){
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
			}
		}

		//SJISからUTF-8への文字コード変換
		private void dropExecute(List fileList, DropTargetDropEvent dtde){
			//リスナーオブジェクト取得
			Object obj = dtde.getDropTargetContext().getComponent();
			// An empty list passes this check. In that case get(0) below throws
			// IndexOutOfBoundsException, which the catch in drop() prints.
			if(fileList == null){
				System.out.println("dropExecute() fileList is null");
				return;
			}

			//複数ドロップさせていても、先頭のファイルだけを対象とすることに
			File file = (File)fileList.get(0);
			String srcPathFileName = file.getAbsolutePath();
			// The pattern matches one backslash, so a path such as C:\data\a.csv becomes
			// C:/data/a.csv before the extension check and the output naming.
			srcPathFileName = srcPathFileName.replaceAll("\\\\", "/");

			EgnUtility util = new EgnUtility();
			//「．csv」か「.txt」以外だと警告を表示して無視
			if(!util.expCheck(srcPathFileName, "txt") &&
			   !util.expCheck(srcPathFileName, "csv")){
				// This point is reached only when expCheck rejects both txt and csv. The drop then
				// ends with this message alone and no output file is created.
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("拡張子が「txt」または「csv」のファイル（テキスト）を指定して下さい。");
				return;
			}

			//出力ファイル名の決定
			EgnUtilityFileCopy us = new EgnUtilityFileCopy();
			// The output path is derived from the source path and the suffix _UTF8. The converter
			// below reads srcPathFileName and writes dstPathFileName.
			String dstPathFileName = us.createOutFileName(srcPathFileName, "_UTF8");

			//コード変換の実行
			EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
			conv.fileConvertMS932toUTF8(srcPathFileName, dstPathFileName);

			//終了したことを通知　正常終了のメッセージを出す
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The success message appears only when the converter returns normally. If the
			// conversion throws, this step is skipped and the exception goes to the catch in
			// drop().
			utilutil.showMessage("SJISからUTF-8に変換したファイルを作成しました。");
		}
	}
	///////////////////////////////////////////////////////////////
	//テキストファイル文字コード変換（UTF8→SJIS）：DropTarget用構造体
	private class MyDropTarget2MS932ConvAdapter extends DropTargetAdapter{
		/**
		 * This adapter mirrors the SJIS-to-UTF-8 adapter above; only the converter method, the
		 * suffix and the messages differ.
		 */
		@Override
		public void dragEnter(DropTargetDragEvent dtde){
			dtde.getDropTargetContext().getComponent();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			dte.getDropTargetContext().getComponent();
		}

		@Override
		public void drop(DropTargetDropEvent dtde){
			try{
				dtde.getDropTargetContext().getComponent();
	            Transferable transfer = dtde.getTransferable();
				//ファイルがドラッグされた場合のみ
				if(transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
	                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	                //ドロップファイル名の取得
	                List<File> fileList = (List<File>)transfer.getTransferData(DataFlavor.javaFileListFlavor);

					dropExecute(fileList, dtde);
				}
			}catch(Exception ex){
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
			}
		}

		//UTF-8からSJISへの文字コード変換
		private void dropExecute(List fileList, DropTargetDropEvent dtde){
			//リスナーオブジェクト取得
			Object obj = dtde.getDropTargetContext().getComponent();
			if(fileList == null){
				System.out.println("dropExecute() fileList is null");
				return;
			}

			//複数ドロップさせていても、先頭のファイルだけを対象とすることに
			File file = (File)fileList.get(0);
			String srcPathFileName = file.getAbsolutePath();
			srcPathFileName = srcPathFileName.replaceAll("\\\\", "/");

			EgnUtility util = new EgnUtility();
			//「．csv」か「.txt」以外だと警告を表示して無視
			if(!util.expCheck(srcPathFileName, "txt") &&
			   !util.expCheck(srcPathFileName, "csv")){
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("拡張子が「txt」または「csv」のファイル（テキスト）を指定して下さい。");
				return;
			}

			//出力ファイル名の決定
			EgnUtilityFileCopy us = new EgnUtilityFileCopy();
			// The _SJIS suffix keeps this output name distinct from the _UTF8 one that the other
			// button produces from the same source.
			String dstPathFileName = us.createOutFileName(srcPathFileName, "_SJIS");

			//コード変換の実行
			EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
			conv.fileConvertUTF8toMS932(srcPathFileName, dstPathFileName);

			//終了したことを通知　正常終了のメッセージを出す
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.showMessage("UTF-8からSJISに変換したファイルを作成しました。");
		}
	}
	///////////////////////////////////////////////////////////////
	//CSV結合用ツール：DropTarget用構造体
	private class MyDropTargetCsvMergeAdapter extends DropTargetAdapter{
		@Override
		public void dragEnter(DropTargetDragEvent dtde){
			dtde.getDropTargetContext().getComponent();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			dte.getDropTargetContext().getComponent();
		}

		@Override
		public void drop(DropTargetDropEvent dtde){
			try{
				//対象となるレイヤが選択されていることが前提
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				// The layer check runs before the transfer is inspected. With no layer selected
				// (index below 0), the drop returns without ever calling acceptDrop.
				if(layerIndex < 0){
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					utilutil.showMessage("結合先のレイヤを選択してからファイルをドラッグして下さい。");
					return;
				}
	            Transferable transfer = dtde.getTransferable();
				//ファイルがドラッグされた場合のみ
				if(transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
	                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	                //ドロップファイル名の取得
	                List<File> fileList = (List<File>)transfer.getTransferData(DataFlavor.javaFileListFlavor);

					dropExecute(fileList, dtde);
				}
			}catch(Exception ex){
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
			}
		}

		//CSV結合処理
		private void dropExecute(List fileList, DropTargetDropEvent dtde){
			//リスナーオブジェクト取得
			Object obj = dtde.getDropTargetContext().getComponent();
			// A null list ends the drop silently here, whereas the conversion adapters print a
			// console line.
			if(fileList == null){
				return;
			}
			EgnUtility util = new EgnUtility();
			//先頭のファイルだけダイアログを開いて処理する
			for(int i=0; i < fileList.size(); i++){
				File file = (File)fileList.get(i);
				String fileName = file.getName();
				//拡張子チェック
				if(util.expCheck(fileName, "csv")){
					//csv結合ダイアログ起動
					new DialogCsvMerge(EgnStaticDrawParameter.getJFrame(),
												"テキストファイル(csv)結合",
												btnCsvMerge, file.getAbsolutePath());
				}
				else{
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					utilutil.showMessage("拡張子が「csv」のファイルをドラッグして下さい。");
				}
				break;
			}
		}
	}
	///////////////////////////////////////////////////////////////
	//　JSAT住所ポリゴンの色替え：DropTarget用構造体
	private class MyDropTargetJSATAdrColChgAdapter extends DropTargetAdapter{
		@Override
		public void dragEnter(DropTargetDragEvent dtde){
			dtde.getDropTargetContext().getComponent();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			dte.getDropTargetContext().getComponent();
		}

		@Override
		public void drop(DropTargetDropEvent dtde){
			// util is created before the try so the cursor can still be reset after it. wait
			// starts as null so the cleanup only disposes a dialog that was actually shown.
			EgnUtility util = new EgnUtility();
			JDialog wait = null;

			try{
				//対象となるレイヤが選択されていることが前提
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				// This return happens inside the try, before the wait cursor or dialog are set.
				// The cleanup after the try is therefore skipped, and nothing needs undoing.
				if(layerIndex < 0){
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					utilutil.showMessage("色替え対象のレイヤを選択してからファイルをドラッグして下さい。");
					return;
				}
				// The layer is looked up once, at drop time, and passed into dropExecute, which
				// uses that same layer for the type check and the read.
				EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
	            Transferable transfer = dtde.getTransferable();
				//ファイルがドラッグされた場合のみ
				if(transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
	                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	                //ドロップファイル名の取得
	                List<File> fileList = (List<File>)transfer.getTransferData(DataFlavor.javaFileListFlavor);

					//「読み込み中...」
					//-----------------------------------------------------------------------
					//マウスカーソルを砂時計に変更
	        		util.setUtilWaitCursor(null);
	    			//-----------------------------------------------------------------------
					//ダイアログを表示
					//-----------------------------------------------------------------------
					wait = util.showWaitDialog();
					// Any exception from dropExecute is caught below, so the cursor and dialog
					// cleanup after the try still runs.
					dropExecute(fileList, dtde, layer);
				}
			}catch(Exception ex){
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
			}

			//-----------------------------------------------------------------------
			//マウスカーソルを元に戻す
        	util.setUtilDefaultCursor(null);
    		//-----------------------------------------------------------------------
			//ダイアログを消す
			//-----------------------------------------------------------------------
        	if(wait != null){
				// wait stays null when the transfer is not a file list, so in that case no dialog
				// is hidden or disposed.
				wait.setVisible(false);
				wait.dispose();
        	}
		}

		//住所情報CSVを読み込んでレイヤの色替えを行う
		private void dropExecute(List fileList, DropTargetDropEvent dtde, EgnLayer layer){
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			//ボタンの表示文字列からクリアするかどうかを判断
			//リスナーオブジェクト取得
			Object obj = dtde.getDropTargetContext().getComponent();
			//ボタンからデータ取り出し
			JButton jbtn = (JButton)obj;
			// getText returns the whole HTML label, and indexOf searches it as plain text. The
			// first colour button's label contains 新規, which gives primFlagClear true. The cast to
			// JButton holds because in this file the adapter is attached only to the two JButtons
			// created in myInit.
			String btnText = jbtn.getText();
			boolean primFlagClear = true;
			if(btnText.indexOf("新規") >= 0){
				primFlagClear = true;	// 名前に「新規」を含んでいたらクリアする
			}
			else{
				primFlagClear = false;	// そうでなければ追加
			}

			// A null list only shows a short error text. drop() then still restores the cursor and
			// disposes the wait dialog.
			if(fileList == null){
				utilutil.showMessage("error 1");
				return;
			}
			EgnUtility util = new EgnUtility();
			//先頭のファイルだけを対象とする
			String fileName = "";
			// As in the CSV merge adapter, the break stops the loop after index 0, and an empty
			// list skips the extension check entirely.
			for(int i=0; i < fileList.size(); i++){
				File file = (File)fileList.get(i);

				System.out.println("dropExecute() file.getAbsolutePath()="+file.getAbsolutePath());
				System.out.println("dropExecute() file.getName()="+file.getName());
				fileName = file.getAbsolutePath();	//フルパス
				fileName = fileName.replaceAll("\\\\", "/");

				//拡張子チェック
				if(!util.expCheck(fileName, "csv")){
					utilutil.showMessage("住所情報が格納されているCSVファイルをドロップして下さい。");
					return;
				}
				break;
			}

			//JSAT固有の住所ポリゴン系のレイヤかどうか判断
			EgnJSATUtility jsatu = new EgnJSATUtility();
			// The layer type is checked after the file, so a wrong file is reported before a wrong
			// layer.
			if(!jsatu.isJushoPolygon(layer)){
				//住所情報が格納されているレイヤが選択されていない旨のメッセージ
				utilutil.showMessage("選択されているレイヤには住所情報が格納されていません。\n2020年国勢調査の住所情報を保持したポリゴンレイヤを選択状態にして下さい。");
				return;
			}
			// The wait dialog and cursor set in drop() stay in place until readCsv returns,
			// because drop() cleans up only after dropExecute finishes.
			EgnJSATCsvReader reader = new EgnJSATCsvReader();
			//primFlagClearがtrueならクリアしてから読み込む
			reader.readCsv(fileName, layer, primFlagClear);
		}
	}
}
