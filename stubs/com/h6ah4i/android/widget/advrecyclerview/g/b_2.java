// Stand-in for advrecyclerview's AbstractDraggableSwipeableItemViewHolder.
package com.h6ah4i.android.widget.advrecyclerview.g;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that can be dragged and swiped. Its swipeable container is slid by the horizontal slide
 * amount (a share of the row width), again on every layout, since the width is known only then.
 */
public abstract class b_2 extends RecyclerView.ViewHolder {

    /** The states are marked "updated" at each bind, where the managers' wrappers set them. */
    private static final int UPDATED = 0x80000000;
    private int dragStateFlags;
    private int swipeStateFlags;
    private float maxLeftSwipeAmount = -1f;
    private float maxRightSwipeAmount = 1f;
    private float horizontalSlideAmount;

    public b_2(View itemView) {
        super(itemView);
        itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                applySlideAmount();
            }
        });
    }

    /** getDragStateFlags. */
    public int j() {
        return UPDATED | dragStateFlags;
    }

    /** setDragStateFlags: 1 while a drag runs, plus 2 on the dragged row. */
    public void setDragStateFlags(int flags) {
        dragStateFlags = flags;
    }

    /** getSwipeStateFlags. */
    public int d() {
        return UPDATED | swipeStateFlags;
    }

    /** setSwipeStateFlags: 1 while a swipe runs, plus 2 on the swiped row. */
    public void setSwipeStateFlags(int flags) {
        swipeStateFlags = flags;
    }

    /** setMaxLeftSwipeAmount. */
    public void c(float amount) {
        maxLeftSwipeAmount = amount;
    }

    public float getMaxLeftSwipeAmount() {
        return maxLeftSwipeAmount;
    }

    /** setMaxRightSwipeAmount. */
    public void d(float amount) {
        maxRightSwipeAmount = amount;
    }

    /** setSwipeItemHorizontalSlideAmount, kept within the max left and right amounts. */
    public void a(float amount) {
        horizontalSlideAmount = Math.max(maxLeftSwipeAmount, Math.min(maxRightSwipeAmount, amount));
        applySlideAmount();
    }

    public float getSwipeItemHorizontalSlideAmount() {
        return horizontalSlideAmount;
    }

    private void applySlideAmount() {
        View container = k();
        if (container != null) {
            container.setTranslationX(horizontalSlideAmount * itemView.getWidth());
        }
        a(horizontalSlideAmount, 0f, false);
    }

    /** onSlideAmountUpdated(horizontalAmount, verticalAmount, isSwiping). */
    public void a(float horizontalAmount, float verticalAmount, boolean isSwiping) {
    }

    /** getSwipeableContainerView. */
    public abstract View k();
}
