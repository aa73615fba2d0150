/*
 * Callback that the attribute mouse adapters call to show the attributes of one picked segment of
 * the current layer.
 */
package viewer.dialog;

//******************************************************************************
//*                                                                            *
//*  各属性属性の属性を表示するためのインターフェース                          *
//*                                                                            *
//******************************************************************************
public interface DUAttDispOneInterface {
	/**
	 * index is the picked segment's position in the layer's segment list.
	 */
	public void dispAtt(int index);
}
