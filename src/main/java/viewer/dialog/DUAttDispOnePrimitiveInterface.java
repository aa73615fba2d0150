/*
 * Callback that the per-primitive mouse adapter calls to show the attributes of one picked
 * primitive.
 */
package viewer.dialog;

//******************************************************************************
//*                                                                            *
//*  各属性属性の属性を表示するためのインターフェース                          *
//*                                                                            *
//******************************************************************************
public interface DUAttDispOnePrimitiveInterface {
	/**
	 * primNum is the segment's getYukoPrimitiveCount(), or the third value from
	 * saikinboSearchPrimitive.
	 */
	public void dispAttPrimitive(int segIndex,int primIndex,int primNum);
}
