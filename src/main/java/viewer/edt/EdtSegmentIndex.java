/*
 * Holds a segment reference together with its index; they start as null and -1 until the setters
 * fill them in.
 */
package viewer.edt;

import viewer.egn.EgnSegment;

public class EdtSegmentIndex {
    private EgnSegment segment;
    private int index;

    public EdtSegmentIndex() {
        segment = null;
        index = -1;
    }// end constructor

    public void setSegmentObject( EgnSegment seg ) {
        segment = seg;
    }

    public EgnSegment getSegmentObject() {
        return segment;
    }

    public void setSegmentIndex( int idx ) {
        index = idx;
    }

    public int getSegmentIndex() {
        return index;
    }

} // end EdtSegmentIndex
