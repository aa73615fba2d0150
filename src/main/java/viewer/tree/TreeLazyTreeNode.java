/*
 * Swing tree node that carries, beside its display object, a layer index and a layer kind, and
 * turns them into an EgnLayer looked up in EgnStaticDataBuffer when asked. Nothing is looked up
 * when the node is built; each getLayer call repeats the lookup.
 */
package viewer.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;

public class TreeLazyTreeNode extends DefaultMutableTreeNode {

	//==============================
	//フィールド
	//==============================

	private int layerIndex = -1;	    //BufferLayerのインデックス ＊ルートノードはインデックス-1
	private int henshuHaikeiKind = -1;   //1(編集レイヤ)の場合はBufferLayer,2(背景レイヤ)の場合はHaikeizuLayer

	//Nodeはレイヤのみ(EgnObjectなし)となった
	//表示されているものは、レイヤのテキスト属性に記述されたもの以外にEgnObjectもあるが
	//ツリーにはEgnObjectなし
	//BufferLayerは1つの「分類」名を持ち、同じ分類に属するEgnObjectが登録されている



	//==============================
	//コンストラクタ
	//==============================

	public TreeLazyTreeNode(Object userObject , int li , int hhKind){
		super(userObject);
		// A negative index, such as -1 for the root, makes getLayer return null without any
		// lookup.
		layerIndex = li;
		henshuHaikeiKind =hhKind;
	}


	//==============================
	//メソッド
	//==============================

	//--------------------------------------------
	//このNodeに該当するレイヤを取得
	//--------------------------------------------
	public EgnLayer getLayer(){
		//Nodeに該当するBufferLayerを取得
		//layerIndex
		if(layerIndex < 0) return null;

		EgnLayer layerInfo = null;
		// Any kind other than KIND_LAYER_EDIT or KIND_LAYER_HAIKEI falls to default and yields
		// null.
		switch(henshuHaikeiKind){
			case EgnLayer.KIND_LAYER_EDIT:
				layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
				break;
			case EgnLayer.KIND_LAYER_HAIKEI:
				layerInfo = EgnStaticDataBuffer.getHaikeizuLayer(layerIndex);
				break;
			default:
				break;
		}
		return layerInfo;
	}
}
