// Stand-in for the support library's LinearLayoutManager: rows in one line along its orientation, laid out by RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL, VERTICAL = RecyclerView.VERTICAL;
    private int orientation;

    public LinearLayoutManager(Context context) { this(context, VERTICAL, false); }

    /**
     * reverseLayout is ignored here, unlike the support class, which then lays rows out backwards.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) { this.orientation = orientation; }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs == null ? VERTICAL : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL), false);
    }

    @Override
    int orientation() { return orientation; }
}
