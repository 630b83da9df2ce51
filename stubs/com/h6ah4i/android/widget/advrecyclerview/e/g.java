// Stand-in for advrecyclerview's SwipeableItemAdapter.
package com.h6ah4i.android.widget.advrecyclerview.e;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.e.m.a_2;

public interface g<VH extends RecyclerView.ViewHolder> {

    /** onGetSwipeReactionType. */
    int a(VH holder, int position, int x, int y);

    /** onSwipeItemStarted. */
    void f(VH holder, int position);

    /** onSetSwipeBackground. */
    void b(VH holder, int position, int type);

    /** onSwipeItem: returns the action that applies the result. */
    a_2 d(VH holder, int position, int result);
}
