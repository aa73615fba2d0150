/*
 * Concrete primitive that adds to its base a name-to-value parameter map and a connector rotation
 * direction. The direction defaults to RIGHT_LOTATION, and the parameter methods read and write
 * the map directly.
 */
package viewer.egn;

import java.io.Serializable;
import java.util.HashMap;

/*
 * @(#)EgnAllPrimitive.java
 */

public class EgnAllPrimitive extends EgnAbstractPrimitive implements Serializable {
    public static final long serialVersionUID = 201302L;

    /**
     * Raw map: values of any type are stored, and a missing name reads back as null.
     */
    private HashMap map = new HashMap();
    // コネクタの回転の向き
    private int rightLeftLotation = RIGHT_LOTATION;

    public static final int RIGHT_LOTATION = 0;
    public static final int LEFT_LOTATION = 1;

    /*
     * コネクタの回転の向きの操作
     */
    public void setRightLeftLotation(int rotation) {
        // Any int is accepted; the two constants below are the only named values.
        rightLeftLotation = rotation;
    }

    public int getRightLeftLotation() {
        return rightLeftLotation;
    }

    /*
     * Map
     */
    public void setParameter(String paramName, Object param) {
        map.put(paramName, param);
    }

    public Object getParameter(String paramName) {
        return map.get(paramName);
    }

    public void deleteParameter(String paramName) {
        map.remove(paramName);
    }

    public void setParameters(HashMap m) {
        // The caller's map object is adopted, not copied, so later setParameter calls change that
        // same map; getParameters hands out the live map too.
        map = m;
    }

    public HashMap getParameters() {
        return map;
    }

    public void clearMap() {
        map.clear();
    }
}
