// Stand-in for advrecyclerview's SimpleListDividerDecorator.
package com.h6ah4i.android.widget.advrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws the divider under each row; unless it overlaps the rows, each row leaves room for it. */
public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int height;
    private final boolean overlap;

    public SimpleListDividerDecorator(Drawable divider, boolean overlap) {
        this.divider = divider;
        this.height = divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
        this.overlap = overlap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, overlap ? 0 : height);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int bottom = child.getBottom() + (int) (child.getTranslationY() + 0.5f) + (overlap ? 0 : height);
            divider.setBounds(child.getLeft(), bottom - height, child.getRight(), bottom);
            divider.draw(c);
        }
    }
}
