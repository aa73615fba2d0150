/*
 * Zooms a draw panel in or out on each wheel turn by multiplying its scale by the factor in the
 * system property "wheelRot". The user property "wheelScrollUpDown" picks which wheel direction
 * zooms which way. Both settings are static: the first constructor loads them and every instance
 * shares them, and setWheelScrollUpDown changes the direction for all of them at once. After each
 * turn the handler can start a raster download, then repaints the panel. The panel given must be
 * an EgnAbstractDrawPanel.
 */
package viewer.egn;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;

public class EgnWheelAdapter implements MouseWheelListener {
    private JPanel panel = null;
    /**
     * Read only while still null, so a later change to the property is not picked up.
     */
    private static String strRot = null;
    /**
     * -1 means not loaded yet; 1 selects one zoom direction and any other value the other.
     */
    private static int wheelScrollUpDown = -1;
    private boolean downLoad = false;
    
    public EgnWheelAdapter(JPanel p, boolean sw) {
        panel = p;
        EgnUtility util = new EgnUtility();
        if (strRot == null) {
            strRot = util.getSystemProperty("wheelRot");
        }
        if (wheelScrollUpDown == -1) {
            EgnUtilityUtility utilUtil = new EgnUtilityUtility();
            wheelScrollUpDown = utilUtil.parseInt(util.getUserProperty("wheelScrollUpDown"));
        }
        downLoad = sw;
    }
    public void setAutoDownLoad(boolean sw) {
        downLoad = sw;
    }
    private boolean isAutoDownLoad() {
        return downLoad;
    }
    public static void setWheelScrollUpDown(int sw) {
        wheelScrollUpDown = sw;
    }      
    public void mouseWheelMoved(MouseWheelEvent me) {
        // A negative rotation means the wheel moved up, away from the user. Zero changes
        // nothing.
        int rotation = me.getWheelRotation();
        if (rotation == 0) return;
        me.getScrollAmount();
        // This cast sits outside the try, so a panel of another type throws out of the listener.
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
        try {
            // A missing or non-numeric "wheelRot" throws here; the zoom is skipped but the
            // download and repaint below still run.
            double rot = new Double(strRot).doubleValue();
            double shukushakuAfter = 0;
            // With rot 2 and scale 1000: when the setting is 1, a turn up gives 500 and a turn
            // down gives 2000; any other setting reverses this.
            if (wheelScrollUpDown == 1) {
                if (rotation < 0) {
                    shukushakuAfter = p.getShukushaku() * (1 / rot);
                } else {
                    shukushakuAfter = p.getShukushaku() * rot;
                }
            } else {
                if (rotation < 0) {
                    shukushakuAfter = p.getShukushaku() * rot;
                } else {
                    shukushakuAfter = p.getShukushaku() * (1 / rot);
                }
            }
            // Only a lower bound is applied; repeated turns can grow the scale without limit.
            if (shukushakuAfter < EgnStaticDefine.INIT_SCALE_MIN) {
                shukushakuAfter = EgnStaticDefine.INIT_SCALE_MIN;
            }
            p.setWheelEvent(true);
            expander(shukushakuAfter);
        } catch (Exception e) {
            System.out.println("@@@ Exception=" + e.toString());
            e.printStackTrace();    
        }
        // Runs after every non-zero turn, even when the zoom above failed.
        if (isAutoDownLoad() == true) {
            EgnRasterDownLoad load = new EgnRasterDownLoad();
            load.downLoad();
        }
        EgnUtility util = new EgnUtility();
        util.setUtilHandCursor(null);  
        p.repaint();
        panel.repaint();
        util.setUtilDefaultCursor(null);
    }

    /**
     * Applies the new scale and prints any exception from setShukushaku rather than passing it on.
     */
    private void expander(double newShukushaku) {
        try {
            EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
            p.setShukushaku(newShukushaku);
        } catch (Exception e) {
            System.out.println("@@@ Exception=" + e.toString());
            e.printStackTrace();    
        }
    }
}
