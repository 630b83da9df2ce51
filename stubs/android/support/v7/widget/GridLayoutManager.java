// Stand-in for the support library's GridLayoutManager: rows in lines of spanCount equal cells, laid out by RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) { this(context, spanCount, VERTICAL, false); }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    /** Used by a layout's app:layoutManager; app:spanCount gives the columns. */
    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int span = 1;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("spanCount".equals(attrs.getAttributeName(i))) span = attrs.getAttributeIntValue(i, 1);
        }
        setSpanCount(span);
    }

    /**
     * Each item fills exactly one cell here; the support class lets a SpanSizeLookup give items
     * wider spans.
     */
    @Override
    int spans() { return spanCount; }

    public int getSpanCount() { return spanCount; }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        this.spanCount = spanCount;
        if (rv != null) rv.requestLayout();
    }
}
