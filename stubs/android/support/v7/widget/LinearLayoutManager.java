// Stand-in for the support library's LinearLayoutManager: rows in one line along its orientation, laid out by RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL, VERTICAL = RecyclerView.VERTICAL;
    private int orientation;

    public LinearLayoutManager(Context context) { this(context, VERTICAL, false); }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) { this.orientation = orientation; }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs == null ? VERTICAL : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL), false);
    }

    @Override
    int orientation() { return orientation; }

    public int getOrientation() { return orientation; }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (rv != null) rv.requestLayout();
    }

    public int findFirstVisibleItemPosition() { return find(true, false); }

    public int findFirstCompletelyVisibleItemPosition() { return find(true, true); }

    public int findLastVisibleItemPosition() { return find(false, false); }

    public int findLastCompletelyVisibleItemPosition() { return find(false, true); }

    private int find(boolean first, boolean complete) {
        int n = getChildCount(), found = RecyclerView.NO_POSITION;
        if (rv == null) return found;
        boolean v = orientation == VERTICAL;
        int lo = v ? rv.getPaddingTop() : rv.getPaddingLeft();
        int hi = v ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            int a = v ? c.getTop() : c.getLeft(), b = v ? c.getBottom() : c.getRight();
            if (complete ? a >= lo && b <= hi : b > lo && a < hi) {
                found = getPosition(c);
                if (first) break;
            }
        }
        return found;
    }
}
