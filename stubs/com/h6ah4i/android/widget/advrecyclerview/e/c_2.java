// Stand-in for advrecyclerview's RecyclerViewSwipeManager: wraps the adapter; swipes are not started from touches.
package com.h6ah4i.android.widget.advrecyclerview.e;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.g.BaseWrapperAdapter;

public class c_2 {

    /** createWrappedAdapter. */
    public RecyclerView.Adapter a(RecyclerView.Adapter adapter) {
        return new BaseWrapperAdapter(adapter);
    }

    /** attachRecyclerView: nothing listens for swipe touches. */
    public void a(RecyclerView recyclerView) {
    }

    /** release. */
    public void e() {
    }
}
