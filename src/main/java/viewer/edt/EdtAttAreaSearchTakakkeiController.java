/*
 * Builds the editor for the polygon-area attribute search mode; only
 * EDIT_MODE_ATT_SEARCH_TAKAKKEINAI creates one, and any other mode leaves zukeiEditor unchanged.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * 多角形エリア内子図形 属性参照選択時のコントローラークラス
 */
public class EdtAttAreaSearchTakakkeiController extends EdtAbstractZukeiController{
	
	/**
	 *　図形にもとづく表示クラス
	 */
	public EdtAttAreaSearchTakakkeiController() {
		super();
	}

	/**
	 * @see parent class
	 */
	@Override
	public void createZukeiEditor(int shoriMode,int layerKind) {
		switch(shoriMode){
			case EdtEditorController.EDIT_MODE_ATT_SEARCH_TAKAKKEINAI:{
				// The editor is bound to the shared draw panel from EgnStaticDrawParameter.
				zukeiEditor=new EdtAttAreaSearchTakakkeiEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			}
		}
	}

}
