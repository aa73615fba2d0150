/*
 * Base for controllers that hold one zukeiEditor at a time: subclasses create it from a processing
 * mode and a layer kind, and removeZukeiEditor detaches its listeners, drops it and, for point
 * layers, selects tab 0 of the lower-left tabbed pane.
 */
package viewer.edt;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;

/**
 * 図形編集処理を行うクラス
 *	このクラス内部でメイン画面が選択された処理ごとに作図を行う
 *	クラスを生成する。
 */
public abstract class EdtAbstractZukeiController {
	//図形を編集を行うオブジェクト
	protected EdtAbstractZukeiEditor zukeiEditor;
	
	public EdtAbstractZukeiController(){
	}

	protected abstract void createZukeiEditor(int shoriMode,int layerKind);

	protected EdtAbstractZukeiEditor getZukeiEditor(){
		return zukeiEditor;
	}
	
	//図形編集を終了するための処理
	//入力モードが「なし」が押された場合など
	protected void removeZukeiEditor(int shoriMode,int layerKind){
		// The null check makes a second call skip the editor part.
		if(zukeiEditor != null){
System.out.println("EdtAbstractZukeiEditor: XXXXXXXXXXXXXXXXXXXXXXX removeZukeiEditor() zukeiEditor != null");
			zukeiEditor.removeListener();
			zukeiEditor = null;
		}
		if(layerKind == EgnStaticDefine.LAYER_KIND_POINT){
			//地質レイヤなら一旦調書表示に戻す
			EgnStaticDrawParameter.getUnderLeftJTabbedPane().setSelectedIndex(0);
		}
	}
}
