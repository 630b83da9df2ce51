// Stand-in for advrecyclerview's SwipeableItemAdapter.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

public interface SwipeableItemAdapter<VH extends RecyclerView.ViewHolder> {

    int onGetSwipeReactionType(VH holder, int position, int x, int y);

    void onSwipeItemStarted(VH holder, int position);

    void onSetSwipeBackground(VH holder, int position, int type);

    /** Returns the action that applies the result. */
    SwipeResultAction onSwipeItem(VH holder, int position, int result);
}
