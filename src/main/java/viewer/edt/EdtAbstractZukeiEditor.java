/*
 * Base for editors that draw a shape and can detach their listeners.
 */
package viewer.edt;

import java.awt.Graphics2D;

/**
 * 図形編集抽象クラス
 *
 */
public abstract class EdtAbstractZukeiEditor {

	public abstract void drawZukei(Graphics2D g2);
	
	abstract protected void removeListener();
}
