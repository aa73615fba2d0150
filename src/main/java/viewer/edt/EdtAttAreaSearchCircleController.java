/*
 * Controller that builds a circle-area attribute-search editor on the shared draw panel; any other
 * processing mode leaves zukeiEditor unchanged.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/*
 * 範囲検索に伴う属性値編集の円形検索コントローラクラス
 */
public class EdtAttAreaSearchCircleController extends EdtAbstractZukeiController{
	
	public EdtAttAreaSearchCircleController(){
		super();
	}
	
	public void createZukeiEditor(int shoriMode,int layerKind){
		//処理モードに応じたエディタを生成する
		switch(shoriMode){
			case EdtEditorController.EDIT_MODE_ATT_SEARCH_CIRCLENAI:
					zukeiEditor = new EdtAttAreaSearchCircleEditor(EgnStaticDrawParameter.getDrawPanel());
					break;
		}
	}
}
