/*
 * getItemOffsets reserves divider space below every item, while onDraw paints into that space for
 * all attached children except the last one. Both read height(), so a missing divider or one
 * without a size leaves no gap and draws nothing.
 */
package uz.spiral.ieltspeaking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider under each row but the last. A null divider means the theme's list divider.
 */
public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public CategoryItemDecoration(Context context, Drawable divider) {
        if (divider == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height());
    }

    private int height() {
        // getIntrinsicHeight gives -1 for drawables with no set size, such as a plain color, so
        // the clamp turns that into 0.
        return divider == null ? 0 : Math.max(0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (height() == 0) return;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The bound is attached children, not adapter items; with 5 rows on screen, 4 dividers are
        // drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // Spans the padded width and starts at the child's bottom edge, filling exactly the
            // gap that getItemOffsets reserved.
            divider.setBounds(left, top, right, top + height());
            divider.draw(canvas);
        }
    }
}
