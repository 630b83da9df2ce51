// Stand-in for advrecyclerview's AbstractDraggableSwipeableItemViewHolder.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that can be dragged and swiped. Its swipeable container is slid by the horizontal slide
 * amount (a share of the row width), again on every layout, since the width is known only then.
 */
public abstract class AbstractDraggableSwipeableItemViewHolder extends RecyclerView.ViewHolder {

    /** The states are marked "updated" at each bind, where the managers' wrappers set them. */
    private static final int UPDATED = 0x80000000;
    private int dragStateFlags;
    private int swipeStateFlags;
    private float maxLeftSwipeAmount = -1f;
    private float maxRightSwipeAmount = 1f;
    private float horizontalSlideAmount;

    public AbstractDraggableSwipeableItemViewHolder(View itemView) {
        super(itemView);
        itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                applySlideAmount();
            }
        });
    }

    public int getDragStateFlags() {
        return UPDATED | dragStateFlags;
    }

    /** setDragStateFlags: 1 while a drag runs, plus 2 on the dragged row. */
    public void setDragStateFlags(int flags) {
        dragStateFlags = flags;
    }

    public int getSwipeStateFlags() {
        return UPDATED | swipeStateFlags;
    }

    /** setSwipeStateFlags: 1 while a swipe runs, plus 2 on the swiped row. */
    public void setSwipeStateFlags(int flags) {
        swipeStateFlags = flags;
    }

    public void setMaxLeftSwipeAmount(float amount) {
        maxLeftSwipeAmount = amount;
    }

    public float getMaxLeftSwipeAmount() {
        return maxLeftSwipeAmount;
    }

    public void setMaxRightSwipeAmount(float amount) {
        maxRightSwipeAmount = amount;
    }

    /** Kept within the max left and right amounts. */
    public void setSwipeItemHorizontalSlideAmount(float amount) {
        horizontalSlideAmount = Math.max(maxLeftSwipeAmount, Math.min(maxRightSwipeAmount, amount));
        applySlideAmount();
    }

    public float getSwipeItemHorizontalSlideAmount() {
        return horizontalSlideAmount;
    }

    private void applySlideAmount() {
        View container = getSwipeableContainerView();
        if (container != null) {
            container.setTranslationX(horizontalSlideAmount * itemView.getWidth());
        }
        onSlideAmountUpdated(horizontalSlideAmount, 0f, false);
    }

    public void onSlideAmountUpdated(float horizontalAmount, float verticalAmount, boolean isSwiping) {
    }

    public abstract View getSwipeableContainerView();
}
