/*
 * Builds the editor for the rectangle-area attribute search mode; only
 * EDIT_MODE_ATT_SEARCH_KUKEINAI creates one, and any other mode leaves zukeiEditor as it was.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * 矩形エリア内子図形 属性参照選択時のコントローラークラス
 */
public class EdtAttAreaSearchKukeiController extends EdtAbstractZukeiController{

	/**
	 *　図形にもとづく表示クラス
	 */
	public EdtAttAreaSearchKukeiController() {
		super();
	}

	/**
	 * @see parent class
	 */
	@Override
	public void createZukeiEditor(int shoriMode,int layerKind) {
		switch(shoriMode){
			case EdtEditorController.EDIT_MODE_ATT_SEARCH_KUKEINAI:{
				// The editor registers its own click listener on the shared draw panel as soon as
				// it is constructed.
				zukeiEditor=new EdtAttAreaSearchKukeiEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			}
		}
	}
}
